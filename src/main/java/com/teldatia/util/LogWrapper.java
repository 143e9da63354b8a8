/*
 * Forwards error and info messages, with an optional throwable, unchanged to android.util.Log
 * under the caller's tag.
 */
package com.teldatia.util;

import android.util.Log;

public class LogWrapper {
    public static void e(String tag, String msg) { Log.e(tag, msg); }

    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    public static void i(String tag, String msg) { Log.i(tag, msg); }
}
