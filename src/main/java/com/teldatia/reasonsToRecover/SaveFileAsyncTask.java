/*
 * Writes a byte array to a file on an AsyncTask background thread, replacing any existing content.
 */
package com.teldatia.reasonsToRecover;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveFileAsyncTask extends AsyncTask<Void, Void, Void> {
    private final File file;
    private final byte[] bytes;

    public SaveFileAsyncTask(File file, byte[] bytes) {
        this.file = file;
        this.bytes = bytes;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Try-with-resources closes the stream even when write throws. Opening without append
        // truncates the file first.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // An IOException is logged and swallowed; the caller sees no difference, since null is
            // returned either way.
            Log.e("SaveFileAsyncTask", "write failed", e);
        }
        return null;
    }
}
