package com.teldatia.helpers;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.R;

import java.util.Calendar;

/** Meal reminder times, "HH:mm" in conf "meal_reminder_time_<i>" or the defaults. */
public class ReminderTimes {
    private final Context mContext;

    public ReminderTimes(Context context) {
        mContext = context;
    }

    private int minutesOfDay(int index) {
        String time = Application.getConf(mContext).getString("meal_reminder_time_" + index,
                mContext.getResources().getStringArray(R.array.default_meal_reminder_times)[index]);
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** The first meal whose time is still to come today; the last meal once all have passed. */
    public int nextMealIndex() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (int i = 0; i < MealNames.NUM_MEAL_NAMES; i++) {
            if (minutesOfDay(i) >= minutes) return i;
        }
        return MealNames.NUM_MEAL_NAMES - 1;
    }
}
