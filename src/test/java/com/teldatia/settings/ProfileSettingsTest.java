/*
 * Robolectric tests cover the profile, reminder-time and sobriety calendar settings screens
 * against the stub server. After each change they check the app's conf values and, where data is
 * sent, the server account's data. The profile test also makes sync fail on purpose to count
 * retries, then leaves the screen while the server is unreachable. Results between activities are
 * handed back explicitly with receiveResult, and settle or waitFor runs wherever a request or
 * posted work must finish before asserting.
 */
package com.teldatia.settings;

import static com.teldatia.onboarding.Screens.account;
import static com.teldatia.onboarding.Screens.next;
import static com.teldatia.onboarding.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.ReminderSettings;
import com.teldatia.SettingsAvatar;
import com.teldatia.SettingsProfile;
import com.teldatia.abstinenceCalendar.AbstinenceCalendarActivity;
import com.teldatia.abstinenceCalendar.SettingsAbstinenceCalendar;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.stubs.server.routes.CoreRoutes;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = (Application) RuntimeEnvironment.getApplication();
    }

    /** Waits for work off the main thread (the profile's form post) to come back. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Tries up to 100 rounds; each settles requests and advances the main looper's clock by 50
        // ms. The final assert fails the test if the condition never came true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            TestServer.settle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void profileSavesAvatarConsentAndResync() throws Exception {
        // With European hosting set, the marketing consent section is shown, as asserted below.
        app.conf().edit().putBoolean("use_europe_hosting", true).apply();
        ActivityController<SettingsProfile> controller = Robolectric.buildActivity(SettingsProfile.class).setup();
        SettingsProfile profile = controller.get();
        TestServer.settle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.marketingConsentContainer).getVisibility());

        ((EditText) profile.findViewById(R.id.firstName)).setText("Jo");
        ((EditText) profile.findViewById(R.id.lastName)).setText("Doe");
        ((EditText) profile.findViewById(R.id.age)).setText("40");
        ((EditText) profile.findViewById(R.id.location)).setText("Leeds");
        ((RadioButton) profile.findViewById(R.id.genderMaleFemale_NonBinary)).setChecked(true);
        Account me = account(server, app);
        // The server's copy of the name changes only once the form post returns, hence the polling
        // wait.
        waitFor(() -> "Jo".equals(me.name));
        assertEquals("Doe", app.conf().getString("patient_last_name", null));
        assertEquals("non_binary", app.conf().getString("patient_gender_tag", null));

        tap(profile.findViewById(R.id.avatar));
        SettingsAvatar avatars = next(profile, SettingsAvatar.class);
        tap(avatars.findViewById(R.id.avatarContainer).findViewWithTag("avatar_5"));
        // Robolectric does not deliver the avatar screen's result to the profile by itself, so it
        // is passed back here with its result code and data.
        shadowOf(profile).receiveResult(avatars.getIntent(), shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        TestServer.settle();
        assertEquals(5, app.conf().getInt("patient_avatar_id", 0));
        // The choice is stored both in conf and in the server account's data.
        assertEquals(5, me.data.get("avatar_id").getIntValue());

        tap(profile.findViewById(R.id.resyncButton));
        TestServer.settle();
        assertEquals(View.GONE, profile.findViewById(R.id.throbber).getVisibility());
        assertTrue(app.conf().contains("lodged_form_count"));

        int[] tries = {0};
        // Every sync_logs call now fails with 500 and is counted, so the retry count can be
        // checked.
        server.route("sync_logs", (a, b) -> {
            tries[0]++;
            throw new StubServer.Fail(500, "down");
        });
        try {
            tap(profile.findViewById(R.id.resyncButton));
            TestServer.settle();
            // Three calls in all for one resync tap.
            assertEquals("three tries in all", 3, tries[0]);
        } finally {
            // Runs in finally, so a failed assertion still restores the normal route on the shared
            // server before later tests use it.
            server.route("sync_logs", CoreRoutes::sync);
        }

        // Leaving while the server can't be reached shows no failure dialog on the finished screen.
        app.conf().edit().putString("server_base_url", "http://127.0.0.1:1").commit();
        // The number of dialogs shown so far; leaving the screen must add none.
        int shown = ShadowDialog.getShownDialogs().size();
        profile.finish();
        controller.pause();
        // Tasks on AsyncTask's serial executor run in order, so once this empty task completes,
        // anything queued before it has finished. Idling the main looper then runs what those
        // tasks posted.
        FutureTask<Void> posted = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(posted);
        posted.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reminderTimesWarnOutsideTheWindow() {
        app.conf().edit().putString("morning_checkin_time", "13:05").apply();
        SettingsRpReminderTimes times = Robolectric.buildActivity(SettingsRpReminderTimes.class).setup().get();
        TestServer.settle();
        Button morning = times.findViewById(R.id.morningCheckinButton);
        // The stored 13:05 is shown in 12-hour form. The evening button, with no time stored,
        // shows 7:00PM.
        assertEquals("1:05PM", morning.getText().toString());
        assertEquals("7:00PM", ((Button) times.findViewById(R.id.eveningCheckinButton)).getText().toString());

        tap(morning);
        ReminderSettings reminder = next(times, ReminderSettings.class);
        // The reminder screen is told which conf key to write through the alarmKey extra.
        assertEquals("morning_checkin_time", reminder.getIntent().getStringExtra("alarmKey"));
        TimePicker picker = reminder.findViewById(R.id.timePicker);
        picker.setHour(3);
        picker.setMinute(0);
        tap(reminder.findViewById(R.id.saveButton));
        // 3:00 is saved as zero-padded 24-hour text, and an alarm is scheduled.
        assertEquals("03:00", app.conf().getString("morning_checkin_time", null));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // Handing back the result refreshes the button and raises a warning, since 3:00 AM is
        // before the morning window.
        shadowOf(times).receiveResult(reminder.getIntent(), shadowOf(reminder).getResultCode(), null);
        assertEquals("3:00AM", morning.getText().toString());
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString()
                .startsWith("The morning check-in reminder is before the window"));
        warning.dismiss();

        tap(times.findViewById(R.id.eveningCheckinButton));
        ReminderSettings evening = next(times, ReminderSettings.class);
        ((CompoundButton) evening.findViewById(R.id.reminderSwitch)).setChecked(false);
        tap(evening.findViewById(R.id.saveButton));
        shadowOf(times).receiveResult(evening.getIntent(), shadowOf(evening).getResultCode(), null);
        // Switching the reminder off shows the off string instead of a time.
        assertEquals(times.getString(R.string.off), ((Button) times.findViewById(R.id.eveningCheckinButton)).getText().toString());
    }

    @Test
    public void sobrietyCalendarSettingsAndDayCount() {
        // came_via_more_menu is set, which is why abstinent_calendar_enabled_via_more_menu becomes
        // true below.
        Intent fromMore = new Intent(app, SettingsAbstinenceCalendar.class).putExtra("came_via_more_menu", true);
        SettingsAbstinenceCalendar settings = Robolectric.buildActivity(SettingsAbstinenceCalendar.class, fromMore).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.showOnHomeScreenYes)).isChecked());
        ((RadioButton) settings.findViewById(R.id.showOnHomeScreenNo)).setChecked(true);
        // Choosing No writes false to logging_enable_abstinent_days and hides the check-off
        // options.
        assertEquals(false, app.conf().getBoolean("logging_enable_abstinent_days", true));
        assertEquals(View.GONE, settings.findViewById(R.id.abstinenceCalendarCheckOffOptions).getVisibility());
        ((RadioButton) settings.findViewById(R.id.showOnHomeScreenYes)).setChecked(true);
        assertTrue(app.conf().getBoolean("abstinent_calendar_enabled_via_more_menu", false));
        ((RadioButton) settings.findViewById(R.id.checkOffAutomatically)).setChecked(true);
        assertEquals("automatic", app.conf().getString("sobriety_calendar_tick_off_mode", null));

        ObjectNode days = SAMapper.objectMapperInstance().createObjectNode();
        days.put("days", 5);
        // Sets a five-day streak on the server directly. devNullDelegate discards the answer, and
        // settle waits for it before the calendar opens.
        new SAHTTPRequest<>("recovery_path/init_abstinent_day_streak", days, app.devNullDelegate, 1, EmptyResponse.class, app);
        TestServer.settle();
        AbstinenceCalendarActivity calendar = Robolectric.buildActivity(AbstinenceCalendarActivity.class).setup().get();
        TestServer.settle();
        // Opening the calendar stores the server's streak as the home count.
        assertEquals(5, app.conf().getInt("home_abstinence_calendar_count", 0));
        assertEquals("5 days streak", ((TextView) calendar.findViewById(R.id.streakTextView)).getText().toString());

        androidx.recyclerview.widget.RecyclerView list = calendar.findViewById(R.id.recycler_view);
        // The calendar list has no children until it is measured and laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Tapping the first day and then the popup's abstinent button marks today.
        list.getChildAt(0).performClick();
        calendar.findViewById(R.id.popupAbstinentButton).performClick();
        TestServer.settle();
        // The server stores today's ISO date with the value abstinent, and the home count goes
        // from 5 to 6.
        assertEquals("abstinent", account(server, app).data.get("abstinent_days").get(LocalDate.now().toString()).getTextValue());
        assertEquals(6, app.conf().getInt("home_abstinence_calendar_count", 0));
    }
}
