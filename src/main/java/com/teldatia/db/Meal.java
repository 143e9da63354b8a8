package com.teldatia.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** A logged meal. */
public class Meal extends BaseModel {

    public Meal(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public Meal(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    public static List<Meal> mealsOnDate(Date date, DB db, String key) {
        return BaseModel.modelsOnDate(date, null, ModelType.MEALS, db, key);
    }

    public static int totalCount(DB db) {
        return BaseModel.models(db, 0, Integer.MAX_VALUE, null, null, Arrays.asList(ModelType.MEALS)).size();
    }

    public String mealName(Context ctx) {
        return stringAttr("meal_name");
    }
}
