/*
 * Single-use AsyncTask: doInBackground reads the page, and onPostExecute passes the result to the
 * listener on the main thread.
 */
package com.teldatia.onboarding;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page (GET) off the main thread and hands its HTML to the listener; null when it
 * could not be loaded.
 */
public class HTMLPageDownloader extends AsyncTask<Void, Void, String> {
    public interface HTMLPageDownloaderListener {
        void completionCallBack(String completedHTML);
    }

    private final String mUrl;
    private final HTMLPageDownloaderListener mListener;

    public HTMLPageDownloader(String url, HTMLPageDownloaderListener listener) {
        mUrl = url;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Starts null so the finally block only disconnects a connection that was actually opened.
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(mUrl).openConnection();
            String html = null;
            // Any status other than 200 gives null, without reading the body.
            if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = c.getInputStream()) {
                    // The body is decoded as UTF-8, whatever charset the server sends.
                    html = new String(in.readAllBytes(), "UTF-8");
                }
            }
            return html;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String html) {
        // The listener is called without a check, so it must not be null.
        mListener.completionCallBack(html);
    }
}
