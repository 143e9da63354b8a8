package com.teldatia.util.universal;

import android.content.Context;

/** App-wide strings (names that would differ between app flavors). */
public final class UniversalString {
    private UniversalString() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
