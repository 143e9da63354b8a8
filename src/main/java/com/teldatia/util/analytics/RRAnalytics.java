/*
 * Writes analytics events and breadcrumbs as info lines under the RRAnalytics tag; nothing else is
 * recorded.
 */
package com.teldatia.util.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Analytics events, written to the log only. */
public class RRAnalytics {
    private static final String TAG = "RRAnalytics";

    public static void event(String screen, String action, String label, String grepCode) {
        event(screen, action, label, null, grepCode);
    }

    public static void event(String screen, String action, String label, Map<String, Object> values, String grepCode) {
        // An example line is "screen action label {value_str_1=x} [code]"; the map part is left
        // out when values is null.
        Log.i(TAG, screen + " " + action + " " + label + (values == null ? "" : " " + values) + " [" + grepCode + "]");
    }

    /**
     * Builds the one-entry map that event prints.
     */
    public static Map<String, Object> valueStr1(String value) {
        Map<String, Object> m = new HashMap<>();
        m.put("value_str_1", value);
        return m;
    }

    public static void crashBreadCrumb(String category, String message) {
        Log.i(TAG, "breadcrumb " + category + ": " + message);
    }
}
