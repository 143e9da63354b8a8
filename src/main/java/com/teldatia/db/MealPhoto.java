/*
 * Wraps a stored meal-photo record with a fixed title and empty short detail, exposing its meal
 * through meal_index.
 */
package com.teldatia.db;

import android.content.Context;

import java.util.Date;

/** A photo of a meal, for the meal with its index in MealNames. */
public class MealPhoto extends BaseModel implements IsFormatted {

    public MealPhoto(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public MealPhoto(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    public int mealIndex() {
        // -1 is passed as the default, so an absent index can be told apart from index 0.
        return intAttr("meal_index", -1);
    }

    @Override
    public CharSequence title(Context ctx) {
        return "Meal photo";
    }

    @Override
    public CharSequence formattedDetailShort(Context ctx) {
        return "";
    }
}
