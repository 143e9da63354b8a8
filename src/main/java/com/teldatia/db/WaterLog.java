/*
 * Wraps a stored water log; the short detail shows the day's total cups once loadLogsOnDay has
 * run, and this record's own cups before that.
 */
package com.teldatia.db;

import android.content.Context;

import java.util.List;

/** A water log ("cups"); the log list shows one per day with the day's total. */
public class WaterLog extends BaseModel implements IsFormatted {
    /**
     * -1 means the day total is not loaded; 0 or more is a loaded total.
     */
    private int mDayTotal = -1;

    public WaterLog(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public void loadLogsOnDay(DB db, String key) {
        List<WaterLog> logs = BaseModel.modelsOnDate(localtime(), null, ModelType.WATER_LOG, db, key);
        // E.g. logs of 2 and 3 cups on the day give 5; no logs give 0.
        mDayTotal = 0;
        for (WaterLog log : logs) {
            mDayTotal += log.intAttr("cups", 0);
        }
    }

    @Override
    public CharSequence title(Context ctx) {
        return "Water";
    }

    @Override
    public CharSequence formattedDetailShort(Context ctx) {
        return (mDayTotal >= 0 ? mDayTotal : intAttr("cups", 0)) + " cups";
    }
}
