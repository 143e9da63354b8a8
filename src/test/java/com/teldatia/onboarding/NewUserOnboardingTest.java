/*
 * Robolectric tests of onboarding for a user new to the app. The main path runs from the launcher
 * through the name, affirmation, desires, coverage and days-sober screens to home. Two edge cases
 * follow: a name entered with no network skips the affirmation, and the days-sober field rejects
 * an out-of-range count. Each test starts the stub server in setUp. What each screen saved is
 * checked through the server account returned by Screens.account and through the app's
 * preferences.
 */
package com.teldatia.onboarding;

import static com.teldatia.onboarding.Screens.account;
import static com.teldatia.onboarding.Screens.idle;
import static com.teldatia.onboarding.Screens.next;
import static com.teldatia.onboarding.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.teldatia.Application;
import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.R;
import com.teldatia.RRMainActivity;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NewUserOnboardingTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = (Application) RuntimeEnvironment.getApplication();
    }

    @Test
    public void newUserGoesFromLauncherToHome() {
        RRMainActivity launcher = Robolectric.buildActivity(RRMainActivity.class).setup().get();
        RpOnboardingAskUsedAppBefore ask = next(launcher, RpOnboardingAskUsedAppBefore.class);
        // Back on the first question is expected to leave the screen open rather than finish it.
        ask.onBackPressed();
        assertTrue(!ask.isFinishing());
        tap(ask.findViewById(R.id.yesButton));

        RpOnboardingName name = next(ask, RpOnboardingName.class);
        // Done with an empty name must start nothing; idle(100) lets any posted work run before
        // that is checked.
        tap(name.findViewById(R.id.doneButton));
        idle(100);
        assertNull("a blank name is ignored", shadowOf(name).getNextStartedActivity());
        ((EditText) name.findViewById(R.id.nameEdit)).setText("  Alex ");
        // The name is entered with leading and trailing spaces, and the server account must
        // receive it trimmed to Alex.
        tap(name.findViewById(R.id.doneButton));
        idle(100);
        assertEquals("Alex", account(server, app).name);

        RpOnboardingAffirmation affirmation = next(name, RpOnboardingAffirmation.class);
        assertTrue(((android.widget.TextView) affirmation.findViewById(R.id.captionLabel)).getText().toString().endsWith("Alex"));
        // The web view is checked through the HTML data last loaded into it, which must contain
        // the phrase first step.
        assertTrue(shadowOf((android.webkit.WebView) affirmation.findViewById(R.id.webView)).getLastLoadData().data.contains("first step"));
        tap(affirmation.findViewById(R.id.nextButton));
        // The affirmation ends with result DONE instead of starting the next screen. The test
        // feeds that result back to the name screen, which then starts the desires screen.
        assertEquals(RpOnboardingAffirmation.DONE, shadowOf(affirmation).getResultCode());
        shadowOf(name).receiveResult(affirmation.getIntent(), RpOnboardingAffirmation.DONE, null);

        RpOnboardingDesires desires = next(name, RpOnboardingDesires.class);
        android.widget.ListView list = desires.findViewById(R.id.checkboxList);
        // Rows 0 and 5 are clicked. Row 5 opens a dialog asking for free text, and the preferences
        // asserted below show these rows as sobriety_tracking and other.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 5, 5);
        idle(10);
        AlertDialog other = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) other.findViewById(R.id.reason_edit)).setText("Sleep better");
        other.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        tap(desires.findViewById(R.id.doneButton));
        SharedPreferences conf = app.conf();
        // Picking sobriety tracking also turns on abstinent-day logging, and both desire ids plus
        // the other text reach the server.
        assertEquals(Set.of("sobriety_tracking", "other"), conf.getStringSet("rp_app_desire_ids", null));
        assertTrue(conf.getBoolean("logging_enable_abstinent_days", false));
        assertEquals("Sleep better", conf.getString("rp_app_desires_other", null));
        Account me = account(server, app);
        assertEquals(2, me.data.get("recovery_app_desires").size());
        assertEquals("Sleep better", me.data.get("recovery_app_desires_other").getTextValue());

        RpOnboardingDesiresCoverage coverage = next(desires, RpOnboardingDesiresCoverage.class);
        tap(coverage.findViewById(R.id.doneButton));

        RpOnboardingDaysSober daysSober = next(coverage, RpOnboardingDaysSober.class);
        ((EditText) daysSober.findViewById(R.id.daysSoberEdit)).setText("30");
        // Thirty days gives a start date of today minus 30 days, both on the server and at the
        // front of the sobriety clock preference, and sets the calendar count to 30.
        tap(daysSober.findViewById(R.id.doneButton));
        idle(100);

        assertEquals(LocalDate.now().minusDays(30).toString(), account(server, app).data.get("sobriety_start_date").getTextValue());
        assertTrue(conf.getString("sobriety_clocks_start_date_time", "").startsWith(LocalDate.now().minusDays(30).toString()));
        assertEquals(30, conf.getInt("home_abstinence_calendar_count", 0));
        assertTrue(conf.getBoolean("RP_ONBOARD_COMPLETE", false));
        android.content.Intent home = shadowOf(daysSober).getNextStartedActivity();
        assertEquals(FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME).getName(), home.getComponent().getClassName());
        assertEquals(Boolean.FALSE, home.getSerializableExtra("allowBack"));
    }

    @Test
    public void offlineNameSkipsTheAffirmation() {
        // Clearing the active network makes the device look offline. Done on the name screen then
        // starts the desires screen directly, with no affirmation in between.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RpOnboardingName name = Robolectric.buildActivity(RpOnboardingName.class).setup().get();
        ((EditText) name.findViewById(R.id.nameEdit)).setText("Alex");
        tap(name.findViewById(R.id.doneButton));
        next(name, RpOnboardingDesires.class);
    }

    @Test
    public void daysSoberBounds() {
        RpOnboardingDaysSober daysSober = Robolectric.buildActivity(RpOnboardingDaysSober.class).setup().get();
        EditText days = daysSober.findViewById(R.id.daysSoberEdit);
        // 123456 days is refused with a toast, and no screen is started.
        days.setText("123456");
        tap(daysSober.findViewById(R.id.doneButton));
        assertEquals("Please enter a valid number of days", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(daysSober).getNextStartedActivity());

        // Zero days is accepted without sending a sobriety start date, yet onboarding is still
        // marked complete and home is started.
        days.setText("0");
        tap(daysSober.findViewById(R.id.doneButton));
        assertNull("no streak sent", account(server, app).data.get("sobriety_start_date"));
        assertTrue(app.conf().getBoolean("RP_ONBOARD_COMPLETE", false));
        assertEquals(FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME).getName(),
                shadowOf(daysSober).getNextStartedActivity().getComponent().getClassName());
    }
}
