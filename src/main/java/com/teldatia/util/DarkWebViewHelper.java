/*
 * Paints a web view's background black when the context's configuration is in night mode, and
 * leaves it untouched otherwise.
 */
package com.teldatia.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.webkit.WebView;

public class DarkWebViewHelper {
    /** In night mode the web view gets a dark background. */
    public static void darkenIfNeeded(Context ctx, WebView webView) {
        // Masking uiMode isolates the night bits from the other mode bits.
        int night = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night == Configuration.UI_MODE_NIGHT_YES) {
            webView.setBackgroundColor(Color.BLACK);
        }
    }
}
