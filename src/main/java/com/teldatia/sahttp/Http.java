/*
 * Sends url-encoded form fields as a POST through HttpURLConnection using one shared instance, and
 * returns the reply body for a 2xx status. Every failure, whether a bad URL, an I/O error or an
 * error status, comes back as null rather than as an exception. The body is read with the same
 * helper that SAHTTPRequest uses.
 */
package com.teldatia.sahttp;

import com.teldatia.util.BasicNameValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Blocking form POST; call it off the main thread. */
public class Http {
    private static final Http INSTANCE = new Http();

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Returns the reply text of a 2xx answer, else null. */
    public String postFormBody(String url, ArrayList<BasicNameValuePair> values) {
        HttpURLConnection c = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (BasicNameValuePair p : values) {
                // The '&' goes between pairs only, so [a=1, b="x y"] becomes "a=1&b=x+y", since
                // URLEncoder turns spaces into '+'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            // Statuses below 400 are read from the input stream and the rest from the error
            // stream; a null error stream reads as "".
            String text = SAHTTPRequest.read(status < 400 ? c.getInputStream() : c.getErrorStream());
            // A 3xx reply is read but still returns null.
            return status >= 200 && status <= 299 ? text : null;
        } catch (Exception e) {
            // Any exception, including an invalid URL or a failed write, yields null.
            return null;
        } finally {
            if (c != null) {
                // Runs on every path, success or failure, once a connection was opened.
                c.disconnect();
            }
        }
    }
}
