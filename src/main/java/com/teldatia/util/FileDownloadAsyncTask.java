/*
 * Fetches a URL over HttpURLConnection on AsyncTask's background thread and streams the body into
 * a sibling file named after the target plus .part, which is renamed to the target only after the
 * last byte is written.
 */
package com.teldatia.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file off the main thread; onPostExecute gets 0 on success, 1 on failure.
 * The file appears only once it is complete.
 */
public class FileDownloadAsyncTask extends AsyncTask<Void, Void, Integer> {
    private final String mUrl;
    private final File mDownloadFile;

    public FileDownloadAsyncTask(String url, File downloadFile) {
        mUrl = url;
        mDownloadFile = downloadFile;
    }

    public File getDownloadFile() {
        return mDownloadFile;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        File partial = new File(mDownloadFile.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Any status outside 200 to 299 fails before a file is created; for example, 404 / 100
            // is 4.
            if (connection.getResponseCode() / 100 != 2) {
                return 1;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Cancellation is checked once per 8 KB chunk and ends the task with failure.
                    if (isCancelled()) {
                        return 1;
                    }
                    out.write(buffer, 0, n);
                }
            }
            // A rename that returns false also reports failure.
            return partial.renameTo(mDownloadFile) ? 0 : 1;
        } catch (IOException e) {
            // A half-written part file is removed when reading or writing fails.
            partial.delete();
            return 1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
