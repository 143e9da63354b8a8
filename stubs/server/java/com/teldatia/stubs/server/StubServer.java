// Stand-in for the app's backend, for tests and the README's start: a small HTTP server on a
// loopback port that keeps each account's data in memory and answers the paths the app calls.
package com.teldatia.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * POST {base}/{path} with a JSON (or form) body; GET query parameters become the body. The account
 * of a request is the one signed in with account_v2_device_uuid + account_v2_long_lived_secret,
 * else an anonymous account per device uuid. Route classes in .routes register the paths. A handler
 * answers JSON, text (a String) or raw bytes (a byte[]).
 */
public final class StubServer {
    public interface Handler {
        Object handle(Account a, ObjectNode body) throws Exception;
    }

    /** Makes the server answer with a non-2xx status. */
    public static class Fail extends RuntimeException {
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final String[] ROUTES = {"Core", "Onboarding", "Home", "Navigation", "LogEntries", "Hygiene",
            "LogViews", "Trends", "Linking", "Beacon", "SafetyPlan", "Relapse", "Risky", "Places", "Meetings",
            "Meditation", "Finances", "Profile"};

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Account> anonymous = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> byEmail = new HashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1 at a free port with every routes class present. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            for (String name : ROUTES) {
                try {
                    Class<?> c = Class.forName("com.teldatia.stubs.server.routes." + name + "Routes");
                    ((Routes) c.getDeclaredConstructor().newInstance()).register(s);
                } catch (ClassNotFoundException ignored) {
                }
            }
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("Stub server did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** path without a leading slash; a later registration replaces an earlier one. */
    public synchronized void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The account with this email, or null. */
    public synchronized Account account(String email) {
        return email == null ? null : byEmail.get(email.toLowerCase());
    }

    /** A new account with this email and password (e.g. a user who signed up on another device). */
    public synchronized Account createAccount(String email, String password) {
        Account a = new Account();
        a.email = email;
        a.password = password;
        byEmail.put(email.toLowerCase(), a);
        return a;
    }

    /**
     * Signs deviceUuid in to a (after login or account creation; a.email must be set) and returns
     * the long-lived secret the app sends from then on.
     */
    public synchronized String issueSecret(Account a, String deviceUuid) {
        String secret = UUID.randomUUID().toString();
        sessions.put(deviceUuid + "|" + secret, a);
        if (a.email != null) {
            byEmail.put(a.email.toLowerCase(), a);
        }
        return secret;
    }

    public static ObjectMapper json() {
        return JSON;
    }

    /** stubs/server/data/{file}, or null when there is no such file. */
    public static JsonNode data(String file) {
        File f = new File(System.getProperty("stubs.data", "stubs/server/data"), file);
        try {
            return f.isFile() ? JSON.readTree(f) : null;
        } catch (IOException e) {
            throw new IllegalStateException("Bad data file " + f, e);
        }
    }

    private synchronized Account accountFor(ObjectNode body) {
        String device = body.path("account_v2_device_uuid").asText();
        Account a = sessions.get(device + "|" + body.path("account_v2_long_lived_secret").asText());
        if (a == null) {
            a = anonymous.get(device);
            if (a == null) {
                a = new Account();
                anonymous.put(device, a);
            }
        }
        return a;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json";
        String reply;
        byte[] raw = null;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Handler h;
            synchronized (this) {
                h = routes.get(path);
            }
            if (h == null) {
                throw new Fail(404, "No route " + path);
            }
            ObjectNode body = body(ex);
            Object out = h.handle(accountFor(body), body);
            if (out instanceof byte[]) {
                type = "application/octet-stream";
                raw = (byte[]) out;
                reply = null;
            } else if (out instanceof String) {
                type = "text/plain";
                reply = (String) out;
            } else {
                reply = out == null ? "{}" : JSON.writeValueAsString(out instanceof JsonNode ? out : JSON.valueToTree(out));
            }
        } catch (Fail f) {
            status = f.status;
            reply = String.valueOf(f.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = raw != null ? raw : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static ObjectNode body(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.contains("json")) {
            JsonNode n = text.isEmpty() ? null : JSON.readTree(text);
            return n instanceof ObjectNode ? (ObjectNode) n : JSON.createObjectNode();
        }
        ObjectNode form = JSON.createObjectNode();
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + text).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
