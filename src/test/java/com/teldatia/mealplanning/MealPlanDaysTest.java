/*
 * Checks the meal plan week list against the stub server's plan, and the passcode gate in front of
 * the screen. The week starts at today, so expected values are computed from the device's current
 * weekday rather than fixed. The print button sends a request that the server stores on the
 * account.
 */
package com.teldatia.mealplanning;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.teldatia.logentry.LogTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MealPlanDaysTest {
    /** Meals with foods per day, Monday first, in the server's meal_plan.json. */
    private static final int[] MEALS = {2, 1, 0, 2, 3, 1, 0};
    /**
     * Labels indexed by meal count, so COUNTS[MEALS[d]] is the text expected for day d.
     */
    private static final String[] COUNTS = {"No meals", "1 meal", "2 meals", "3 meals"};

    /**
     * Builds the adapter's row at position without a recycled view and reads the TextView tagged
     * lhs or rhs.
     */
    private String row(ListView list, int position, String tag) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewWithTag(tag)).getText().toString();
    }

    @Test
    public void theWeekFromTodayOpensADayAndSendsAPrintRequest() {
        Account account = signIn();
        app().conf().edit().putString("patient_email", "me@example").commit();
        MealPlanDays days = Robolectric.buildActivity(MealPlanDays.class).setup().get();
        TestServer.settle();

        ListView list = days.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(7, list.getAdapter().getCount());
        // Turns Calendar's Sunday=1 to Saturday=7 into a Monday-first index: Monday gives (2+5)%7
        // = 0, Sunday (1+5)%7 = 6. Row i shows day (today + i) % 7, so on a Thursday today is 3,
        // row 0 expects MEALS[3] = 2, "2 meals", and row 2 expects MEALS[5] = 1, "1 meal".
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals("Today", row(list, 0, "lhs"));
        assertEquals(COUNTS[MEALS[today]], row(list, 0, "rhs"));
        assertEquals(COUNTS[MEALS[(today + 2) % 7]], row(list, 2, "rhs"));

        // Clicking row 1 opens tomorrow's day screen, whose list has one row per meal of that day.
        list.performItemClick(null, 1, 1);
        Intent day = shadowOf(days).getNextStartedActivity();
        assertEquals((today + 1) % 7, day.getIntExtra("dayIndex", -1));
        MealPlanDay dayScreen = Robolectric.buildActivity(MealPlanDay.class, day).setup().get();
        assertEquals(MEALS[(today + 1) % 7], ((ListView) dayScreen.findViewById(R.id.listView)).getAdapter().getCount());

        // The print dialog starts with the stored patient email; "me@example" is refused with a
        // field error and the dialog stays open, while a full address is stored on the server as a
        // meal-plan-grid print request and a Sent toast appears.
        days.findViewById(R.id.printButton).performClick();
        TestServer.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.emailEdit);
        assertEquals("me@example", email.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(email.getError());
        assertTrue(dialog.isShowing());
        email.setText("me@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals("me@example.com", account.data.get("print_requests").get(0).get("send_to_email").asText());
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
        assertTrue(account.data.get("print_requests").get(0).get("print_configuration").get("is_meal_plan_grid").asBoolean());
    }

    @Test
    public void fromANotificationThePasscodeIsAskedFirst() {
        signIn();
        // With a passcode set and the screen opened from a notification, it first starts the lock
        // screen, flagged as coming from an entry activity.
        app().conf().edit().putString("passcode", "1234").commit();
        MealPlanDays days = Robolectric.buildActivity(MealPlanDays.class, new Intent().putExtra("fromNotification", true)).setup().get();
        Intent lock = shadowOf(days).getNextStartedActivity();
        assertEquals(com.teldatia.lock.LockScreen.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("cameFromEntryActivity", false));

        com.teldatia.lock.LockScreen screen = Robolectric.buildActivity(com.teldatia.lock.LockScreen.class, lock).setup().get();
        EditText code = screen.findViewById(R.id.passcodeEdit);
        // A wrong code leaves the lock screen open; the right one finishes it with RESULT_OK.
        code.setText("0000");
        screen.findViewById(R.id.unlockButton).performClick();
        assertFalse(screen.isFinishing());
        code.setText("1234");
        screen.findViewById(R.id.unlockButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
