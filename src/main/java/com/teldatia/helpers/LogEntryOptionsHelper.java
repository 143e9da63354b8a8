/*
 * Loads a string-array resource of answer choices and appends the Other string, so both option
 * lists end with it.
 */
package com.teldatia.helpers;

import android.content.Context;

import com.teldatia.R;

import java.util.ArrayList;
import java.util.Arrays;

/** Choices of the single-select questions of the log entries; "Other" is last. */
public class LogEntryOptionsHelper {

    public static ArrayList<String> getLocationOptions(Context ctx) {
        return options(ctx, R.array.log_location_options);
    }

    public static ArrayList<String> getActivityOptions(Context ctx) {
        return options(ctx, R.array.log_activity_options);
    }

    private static ArrayList<String> options(Context ctx, int arrayId) {
        // The array is copied into an ArrayList because the fixed-size list from Arrays.asList
        // would throw on add.
        ArrayList<String> options = new ArrayList<>(Arrays.asList(ctx.getResources().getStringArray(arrayId)));
        options.add(ctx.getString(R.string.other));
        return options;
    }
}
