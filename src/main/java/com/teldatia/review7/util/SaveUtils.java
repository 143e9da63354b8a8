package com.teldatia.review7.util;

import android.util.Base64;

public class SaveUtils {
    /** A stored image's JPEG bytes from their base64 text. */
    public static byte[] inflateImage(String jpegData) {
        return Base64.decode(jpegData, Base64.DEFAULT);
    }
}
