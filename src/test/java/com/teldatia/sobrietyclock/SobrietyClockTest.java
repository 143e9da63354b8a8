/*
 * Robolectric tests of the sobriety clock screen. Each test writes a start date-time into the
 * app's preferences, builds the activity, draws its rows and reads back the number and unit labels
 * of the visible rows. setUp freezes Joda's current time and tearDown restores it, so every
 * expected duration is fixed. The tests cover counting across a month end, rebuilding rows after
 * the fragment is detached and attached, a start in the future, and changing the start date and
 * home-screen choice in the settings activity.
 */
package com.teldatia.sobrietyclock;

import static com.teldatia.onboarding.Screens.idle;
import static com.teldatia.onboarding.Screens.next;
import static com.teldatia.onboarding.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.RuntimeEnvironment;

import com.teldatia.Application;
import com.teldatia.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SobrietyClockTest {
    private Application app;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        // Freezes Joda's "now" at noon on 1 March 2024, a leap year. Every expected duration below
        // is measured from this instant.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 3, 1, 12, 0, 0).getMillis());
    }

    @After
    public void tearDown() {
        // Returns Joda to the system clock so the fixed time does not carry over into other tests
        // in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Takes the start as "yyyy-MM-dd HH:mm:ss". The preference is written before buildActivity, so
     * it is already stored when setup() runs.
     */
    private SobrietyClockActivity openClock(String start) {
        app.conf().edit().putString("sobriety_clocks_start_date_time", start).apply();
        SobrietyClockActivity clock = Robolectric.buildActivity(SobrietyClockActivity.class).setup().get();
        ViewGroup rows = clock.findViewById(R.id.rowContainer);
        // Draws each row once onto an offscreen 100x100 bitmap, as a real frame would, before
        // calling idle(1000).
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).draw(canvas);
        }
        idle(1000);
        return clock;
    }

    /** "numbers units" of the visible rows, years first. */
    private static String shown(Activity clock) {
        ViewGroup rows = clock.findViewById(R.id.rowContainer);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Hidden rows are skipped, so an empty result means that no row was visible. The final
            // trim removes the trailing space.
            if (row.getVisibility() == View.VISIBLE) {
                b.append(((TextView) row.findViewById(R.id.numericLabel)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.unitsLabel)).getText()).append(' ');
            }
        }
        return b.toString().trim();
    }

    @Test
    public void countsAcrossTheMonthEnd() {
        // Trace from 2024-01-31 10:30:15: one month lands on 29 Feb 10:30:15, one more day on 1
        // Mar 10:30:15, and 1h 29m 45s more reaches noon. The expected text starts at "month", so
        // the zero-year row is hidden, and a count of 1 uses the singular unit.
        SobrietyClockActivity clock = openClock("2024-01-31 10:30:15");
        assertEquals("1 month 1 day 1 hour 29 minutes 45 seconds", shown(clock));
    }

    @Test
    public void aClockBackFromTheBackStackBuildsItsRowsAgain() {
        SobrietyClockActivity clock = openClock("2024-01-31 10:30:15");
        FragmentManager fm = clock.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.clockContainer);
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        // Detaching destroys the fragment's view and attaching recreates it. There must again be
        // six rows, one per unit from years to seconds.
        assertEquals(6, ((ViewGroup) clock.findViewById(R.id.rowContainer)).getChildCount());
    }

    @Test
    public void futureStartCountsFromNow() {
        SobrietyClockActivity clock = openClock("2024-03-05 09:00:00");
        // The start is four days after the frozen now. The clock must show no row at all rather
        // than negative counts.
        assertEquals("", shown(clock));
    }

    @Test
    public void settingsSetStartAndHomeScreen() {
        SobrietyClockActivity clock = openClock("2023-02-01 12:00:00");
        // Exactly one year and one month before now. The lower zero units still show ("0 days");
        // only the zero units above the largest non-zero one are hidden.
        assertEquals("1 year 1 month 0 days 0 hours 0 minutes 0 seconds", shown(clock));
        tap(clock.findViewById(R.id.editButton));
        SobrietyClockSettingsActivity settings = next(clock, SobrietyClockSettingsActivity.class);
        ((RadioButton) settings.findViewById(R.id.showOnHomeScreenNo)).setChecked(true);
        assertFalse(app.conf().getBoolean("sobriety_clocks_wants_on_home_screen", true));
        tap(settings.findViewById(R.id.startDateButton));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2024, 1, 29) is 29 February, which is one day
        // before the frozen now.
        picker.updateDate(2024, 1, 29);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // Robolectric does not route a finished activity's result back by itself, so the settings
        // activity's intent and result code are handed to the clock by hand.
        shadowOf(clock).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        idle(300);
        assertEquals("1 day 0 hours 0 minutes 0 seconds", shown(clock));
    }
}
