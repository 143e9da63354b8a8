/*
 * Decodes a photo from its Uri, shrinks it to at most the screen width while keeping its aspect
 * ratio, and saves it as a quality-90 JPEG in a new cache file, returning that file's Uri; any
 * failure returns the input Uri.
 */
package com.teldatia.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Scales a photo down to the screen's width, into a cache file; the original Uri if it cannot. */
public class ResizePhotoUtil {

    public static Uri resizePhotoForScreen(Activity activity, Uri photo) {
        try (InputStream in = activity.getContentResolver().openInputStream(photo)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return photo;
            int width = Math.min(bitmap.getWidth(), activity.getResources().getDisplayMetrics().widthPixels);
            // For example, 4000 x 3000 on a 1080 px screen becomes 1080 x 810; narrower photos
            // keep their size, and the height is at least 1.
            int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            File out = File.createTempFile("resized", ".jpg", activity.getCacheDir());
            try (FileOutputStream os = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return Uri.fromFile(out);
        } catch (Exception e) {
            LogWrapper.e("ResizePhotoUtil", "Cannot resize " + photo, e);
            return photo;
        }
    }
}
