/*
 * Builds a JSON POST on the calling thread and then runs it on one shared background thread. Body
 * fields, client data and account credentials go into a fresh node, which is sent to
 * serverBaseUrl()/path, and the outcome is delivered to the delegate through a main-looper
 * Handler. Status decides the path: 401 and 403 become AUTH, other non-2xx statuses SERVER_ERROR,
 * unreadable 2xx replies PARSE_ERROR and I/O failures NETWORK. PENDING counts requests from
 * queueing until their delegate call has run.
 */
package com.teldatia.sahttp;

import android.os.Handler;
import android.os.Looper;

import com.teldatia.Application;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.util.ClientData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.node.ObjectNode;

/**
 * POSTs a copy of body (null as {}) with the auth and client fields added to serverBaseUrl()/path, on one
 * background thread in order, and calls the delegate on the main thread: a 2xx JSON reply mapped
 * to responseClass goes to requestSuccess, anything else to requestFailed.
 */
public class SAHTTPRequest<T> {
    /**
     * A single daemon thread runs requests one at a time in the order they were made, and does not
     * keep the process alive.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SAHTTPRequest");
        t.setDaemon(true);
        return t;
    });
    /** Requests sent and not yet handed to the main thread (tests wait for 0). */
    public static final AtomicInteger PENDING = new AtomicInteger();

    /**
     * The constructor sends the request right away; the caller need not keep the object.
     */
    public SAHTTPRequest(String path, ObjectNode body, final SAHTTPDelegate<T> delegate, final int requestId,
                         final Class<T> responseClass, Application app) {
        // A copy: the caller's node stays as it was (a log kept on the device gets no client fields).
        final ObjectNode json = SAMapper.objectMapperInstance().createObjectNode();
        // A null body means only the added client and account fields are sent.
        if (body != null) json.putAll(body);
        // The account fields are put after the body is copied, so they replace any body keys of
        // the same name.
        ClientData.data(json, app);
        json.put("account_v2_device_uuid", app.accountV2DeviceUuid());
        json.put("account_v2_long_lived_secret", app.accountV2LongLivedSecret());
        // Joined with one slash, so a path that starts with "/" produces a double slash.
        final String url = app.serverBaseUrl() + "/" + path;
        // Serialized before queueing, so the background thread works only with a finished string.
        final String payload = json.toString();
        final Handler main = new Handler(Looper.getMainLooper());
        // Incremented before queueing and decremented only after the delegate has run, so zero
        // means every delegate call is done.
        PENDING.incrementAndGet();
        EXECUTOR.execute(() -> {
            Runnable answer;
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                // The timeouts are 15 s to connect and 30 s per read; a timeout is an IOException,
                // so it is reported as NETWORK.
                c.setConnectTimeout(15000);
                c.setReadTimeout(30000);
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(payload.getBytes(StandardCharsets.UTF_8));
                }
                int status = c.getResponseCode();
                String text = read(status < 400 ? c.getInputStream() : c.getErrorStream());
                if (status < 200 || status > 299) {
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("status", status);
                    info.put("body", text);
                    // Only 401 and 403 count as AUTH; every other non-2xx status, 3xx included, is
                    // SERVER_ERROR, and info carries the status and raw body.
                    SAHTTPDelegate.FailureType type = status == 401 || status == 403
                            ? SAHTTPDelegate.FailureType.AUTH : SAHTTPDelegate.FailureType.SERVER_ERROR;
                    answer = () -> delegate.requestFailed(type, "HTTP " + status + ": " + text, requestId, info);
                } else {
                    try {
                        // An empty 2xx body is parsed as "{}", so a reply with no content still
                        // maps to an object; Jackson's parse and mapping errors are IOExceptions
                        // and land in PARSE_ERROR.
                        T result = SAMapper.objectMapperInstance().readValue(text.isEmpty() ? "{}" : text, responseClass);
                        answer = () -> delegate.requestSuccess(result, requestId);
                    } catch (IOException e) {
                        answer = () -> delegate.requestFailed(SAHTTPDelegate.FailureType.PARSE_ERROR,
                                "Bad reply: " + e.getMessage(), requestId, new HashMap<>());
                    }
                }
            } catch (IOException e) {
                answer = () -> delegate.requestFailed(SAHTTPDelegate.FailureType.NETWORK,
                        String.valueOf(e.getMessage()), requestId, new HashMap<>());
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
            // Copied into a final local because the lambda below cannot capture the reassigned
            // variable.
            final Runnable a = answer;
            main.post(() -> {
                try {
                    // The finally block lowers the count even when the delegate throws.
                    a.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            });
        });
    }

    /**
     * Reads the whole stream into memory and closes it. A null stream returns "".
     */
    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The bytes are always decoded as UTF-8, whatever charset the reply declares.
            return out.toString("UTF-8");
        }
    }
}
