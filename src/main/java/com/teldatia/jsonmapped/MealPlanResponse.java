/*
 * Meal-plan reply; the exchange definitions stay untyped Jackson values such as maps, lists or
 * strings.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

public class MealPlanResponse {
    @JsonProperty("meal_plan")
    public MealPlan mealPlan;
    @JsonProperty("exchange_definitions")
    public ArrayList<Object> exchangeDefinitions;
}
