/*
 * Checks the home screen's meal checkbox strip against a meal saved locally for today. Today's
 * meal is shown selected, and while collapsed only the next meal reminder is visible. Expanding
 * stores the collapsed flag as false, and a tap reports the box index with the meal's identifier.
 */
package com.teldatia.home;

import android.app.Activity;
import android.view.View;

import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.Meal;
import com.teldatia.helpers.ReminderTimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static com.teldatia.logentry.LogTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExpandableMealCheckBoxesTest {

    @Test
    public void todaysMealsAreTickedTheListCollapsesAndTapsAreReported() throws Exception {
        // A Lunch meal dated now is written straight to the local database, so no server call is
        // involved.
        Meal lunch = new Meal(app().db(), app().dbCryptoKey(), BaseModel.newLocalrrId(app().db()),
                BaseModel.ModelType.MEALS.intValue(), new Date());
        lunch.bulkSetAttributes(fields("{\"meal_name\":\"Lunch\"}"));
        lunch.saveToDBLocal();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableMealCheckBoxes boxes = new ExpandableMealCheckBoxes(activity);
        activity.setContentView(boxes);
        // The boxes load asynchronously. Lunch is shown at index 2 and breakfast at index 1 stays
        // unselected.
        waitFor(() -> boxes.getChildAt(2).isSelected());
        assertFalse(boxes.getChildAt(1).isSelected());

        // While collapsed, only the box at the next meal index given by ReminderTimes is visible
        // among the six.
        int next = new ReminderTimes(activity).nextMealIndex();
        for (int i = 0; i < 6; i++) {
            assertEquals(i == next ? View.VISIBLE : View.GONE, boxes.getChildAt(i).getVisibility());
        }
        // Expanding writes home_meal_list_collapsed as false and shows the first box.
        boxes.findViewById(R.id.mealCheckBoxesExpand).performClick();
        assertFalse(app().conf().getBoolean("home_meal_list_collapsed", true));
        assertEquals(View.VISIBLE, boxes.getChildAt(0).getVisibility());

        Object[] tapped = new Object[2];
        boxes.setOnMealCheckedListener((index, id) -> {
            tapped[0] = index;
            tapped[1] = id;
        });
        boxes.getChildAt(2).performClick();
        assertEquals(2, tapped[0]);
        // The listener receives the box index and an identifier built from the saved meal's rrId
        // and the MEALS type.
        assertEquals(new BaseModelIdentifier(lunch.rrId(), BaseModel.ModelType.MEALS), tapped[1]);
    }
}
