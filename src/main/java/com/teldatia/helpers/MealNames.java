package com.teldatia.helpers;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.R;

/** The day's meal names: the user's own (conf "meal_name_<i>") or the defaults. */
public class MealNames {
    public static final int NUM_MEAL_NAMES = 6;
    private final Context mContext;

    public MealNames(Context context) {
        mContext = context;
    }

    public String mealNameWithDefault(int index) {
        String name = Application.getConf(mContext).getString("meal_name_" + index, null);
        return name != null && !name.isEmpty() ? name : mContext.getResources().getStringArray(R.array.default_meal_names)[index];
    }

    /** The index whose name equals mealName (ignoring case), or -1. */
    public int findMealNameIndex(String mealName) {
        for (int i = 0; i < NUM_MEAL_NAMES; i++) {
            if (mealNameWithDefault(i).equalsIgnoreCase(mealName)) return i;
        }
        return -1;
    }
}
