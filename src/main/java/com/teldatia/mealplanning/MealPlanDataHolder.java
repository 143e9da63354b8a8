/*
 * Holds the current meal plan, the exchange definitions and the parsed plan in one place so
 * separate screens read the same objects. The getters return the stored lists themselves, so an
 * edit made through one screen is seen by the other.
 */
package com.teldatia.mealplanning;

import com.teldatia.jsonmapped.MealPlan;

import java.util.ArrayList;

/** The meal plan shared between the week screen and the day screen. */
public class MealPlanDataHolder {
    /**
     * Indexed first by day, then by meal; MealPlanDay reads it with its day index. Null until set.
     */
    private ArrayList<ArrayList<MealPlan.Meal>> mCurrentMealPlan;
    private ArrayList<Object> mExchangeDefinitions;
    public MealPlan originalMealPlan;

    public ArrayList<ArrayList<MealPlan.Meal>> getCurrentMealPlan() {
        return mCurrentMealPlan;
    }

    public void setCurrentMealPlan(ArrayList<ArrayList<MealPlan.Meal>> mealPlan) {
        mCurrentMealPlan = mealPlan;
    }

    public ArrayList<Object> getExchangeDefinitions() {
        return mExchangeDefinitions;
    }

    public void setExchangeDefinitions(ArrayList<Object> exchangeDefinitions) {
        mExchangeDefinitions = exchangeDefinitions;
    }
}
