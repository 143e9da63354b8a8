/*
 * Registers a TakePicturePreview launcher and fires it once. The returned bitmap is cropped to a
 * centred square, saved as a JPEG in the cache directory, and the activity finishes with that
 * file's Uri, or as cancelled.
 */
package com.teldatia.photosofmeals.squarecamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.teldatia.RRBaseActivity;
import com.teldatia.util.LogWrapper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the device camera, crops it square and returns its file Uri as the result's
 * data.
 */
public class CameraActivity extends RRBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on every onCreate because the result API needs registration before the
        // activity starts; after a recreation, this callback receives the pending result.
        ActivityResultLauncher<Void> launcher = registerForActivityResult(new ActivityResultContracts.TakePicturePreview(), bitmap -> {
            if (bitmap == null) {
                setResult(RESULT_CANCELED);
            } else {
                Uri photo = saveSquare(bitmap);
                setResult(photo == null ? RESULT_CANCELED : RESULT_OK, new Intent().setData(photo));
            }
            finish();
        });
        // Launching only on first creation keeps a recreated activity from opening a second
        // capture.
        if (savedInstanceState == null) {
            launcher.launch(null);
        }
    }

    private Uri saveSquare(Bitmap bitmap) {
        // Centre crop: a 640 by 480 preview gives a side of 480, a left offset of 80 and a top
        // offset of 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        try {
            File out = File.createTempFile("meal", ".jpg", getCacheDir());
            try (FileOutputStream os = new FileOutputStream(out)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return Uri.fromFile(out);
        } catch (Exception e) {
            LogWrapper.e("CameraActivity", "Cannot save photo", e);
            return null;
        }
    }
}
