package com.teldatia.jsonmapped;

import java.util.ArrayList;

/** A week's meal plan; the _da and _de days are the Danish and German versions. */
public class MealPlan {
    public ArrayList<Meal> monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    public ArrayList<Meal> monday_da, tuesday_da, wednesday_da, thursday_da, friday_da, saturday_da, sunday_da;
    public ArrayList<Meal> monday_de, tuesday_de, wednesday_de, thursday_de, friday_de, saturday_de, sunday_de;

    public static class Meal {
        public ArrayList<String> foods = new ArrayList<>();
    }
}
