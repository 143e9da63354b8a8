package com.teldatia.db;

import java.util.Date;

/** A photo of a meal, for the meal with its index in MealNames. */
public class MealPhoto extends BaseModel {

    public MealPhoto(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public MealPhoto(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    public int mealIndex() {
        return intAttr("meal_index", -1);
    }
}
