/*
 * Shows one day of the shared meal plan. The title is the weekday name picked by the day index
 * from the intent extra. Each meal that has foods becomes one list row, with its foods joined by
 * commas. The plan comes from the app-wide holder, so the holder must be filled before this screen
 * opens.
 */
package com.teldatia.mealplanning;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.jsonmapped.MealPlan;

import java.util.ArrayList;

/** One day of the meal plan ("dayIndex", 0 = Monday): its meals and their foods. */
public class MealPlanDay extends RRNoDrawActivity {
    @InjectExtra("dayIndex") protected Integer dayIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_plan_day);
        // Index 0 is Monday through 6 Sunday; a dayIndex outside 0 to 6 throws, and a missing
        // extra fails when the Integer is unboxed.
        int[] days = {R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday,
                R.string.saturday, R.string.sunday};
        setupActivity(getString(days[dayIndex]));
        ArrayList<String> rows = new ArrayList<>();
        ArrayList<ArrayList<MealPlan.Meal>> plan = app.mealPlanDataHolder().getCurrentMealPlan();
        // With no plan set the list stays empty instead of failing; plan.get(dayIndex) still needs
        // that day present in the plan.
        if (plan != null) {
            for (MealPlan.Meal meal : plan.get(dayIndex)) {
                // Meals with no foods are skipped, so row positions need not match meal positions;
                // foods eggs and toast give the row "eggs, toast", each food in its string form.
                if (!meal.foods.isEmpty()) rows.add(TextUtils.join(", ", meal.foods));
            }
        }
        ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so leaving this screen uses the horizontal pop
        // transition.
        transitionPopHorizontal();
    }
}
