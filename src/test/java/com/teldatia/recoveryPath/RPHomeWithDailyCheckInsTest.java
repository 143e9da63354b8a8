/*
 * These Robolectric tests cover the recovery-path home screen and its daily check-in survey, run
 * against a stub server started for each test. setUp signs in a fresh account by storing the
 * long-lived secret the server issues for this device. Each test may seed a completed check-in
 * (log kind 31) for some window, then opens the activity. Screen's find, tap and choose helpers
 * drive it, settling server requests and the main looper after each action. The checks cover the
 * survey flow, saving under one record, the post-check-in card or web page, skipping, back
 * handling, the Log menu route, the "rp_checkin" action and required-answer validation.
 */
package com.teldatia.recoveryPath;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.programgoalsskills.ProgramGoalsReview;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.stubs.server.routes.HomeRoutes;
import com.teldatia.surveyandroid.validation.DefaultValidator;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.teldatia.recoveryPath.Screen.choose;
import static com.teldatia.recoveryPath.Screen.dialog;
import static com.teldatia.recoveryPath.Screen.find;
import static com.teldatia.recoveryPath.Screen.settle;
import static com.teldatia.recoveryPath.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RPHomeWithDailyCheckInsTest {
    private Application app;
    private StubServer server;
    private Account account;
    /**
     * openHome sets this, or a test builds it directly with its own intent.
     */
    private RPHomeWithDailyCheckIns home;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        server = TestServer.start();
        account = new Account();
        // The nanoTime suffix gives each test its own account email on the stub server.
        account.email = "home" + System.nanoTime() + "@example.com";
        // commit writes synchronously, so the activity finds the secret when it starts.
        app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(account, app.accountV2DeviceUuid())).commit();
    }

    private void openHome() {
        // visible() attaches the window so Screen.find, which skips non-visible views, can see the
        // content.
        home = Robolectric.buildActivity(RPHomeWithDailyCheckIns.class, new Intent().putExtra("allowBack", false)).setup().visible().get();
        settle();
    }

    /** An earlier completed check-in, in this window or an older one. */
    private void completedCheckin(String window) {
        ObjectNode r = StubServer.json().createObjectNode();
        r.put("completed", true);
        r.put("window", window);
        account.saveLog(31, r);
    }

    private List<ObjectNode> saved() {
        // Every kind-31 record for the account, including any seeded by completedCheckin.
        return account.logs(31);
    }

    @Test
    public void homeOpensAndBackLeavesTheApp() {
        openHome();
        // With allowBack false, the nav bar shows and back finishes the activity.
        assertEquals(View.VISIBLE, home.binding.navBar.getVisibility());
        assertNotNull(find(home, "More"));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void scheduledCheckinSavesEachAnswerUnderOneUuidAndShowsThePostCard() {
        openHome();
        // With no earlier check-in, the survey opens as the first check-in.
        assertNotNull(find(home, "First Check-In"));
        tap(home, "7");
        tap(home, "Yes");
        tap(home, "No");
        // Answers are saved as they are given, so one record exists before the survey ends,
        // without a completed flag yet.
        assertEquals(1, saved().size());
        assertFalse(saved().get(0).has("completed"));
        tap(home, "Not right now");

        // The last answer completes the same record rather than adding a second one.
        assertEquals(1, saved().size());
        ObjectNode record = saved().get(0);
        assertEquals("7", record.path("motivation").asText());
        assertEquals("No", record.path("had_any_setbacks").asText());
        assertTrue(record.path("completed").asBoolean());
        // The motivation answer of 7 is also cached in the app's preferences.
        assertEquals(7, app.conf().getInt("cache_of_motivation_1_10", 0));
        TextView header = home.findViewById(R.id.postCheckinHeaderLabel);
        assertTrue(header.getText().toString().startsWith("Your first check-in is complete!"));
    }

    @Test
    public void unsafeAnswersShowTheNotSafePage() {
        openHome();
        // A motivation of 3 with "No" answers and this last choice ends on the web page instead of
        // the scrolling card.
        tap(home, "3");
        tap(home, "No");
        tap(home, "No");
        tap(home, "Reach out to a loved one");
        assertEquals(View.VISIBLE, home.findViewById(R.id.postCheckinWebView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.postCheckinScrollView).getVisibility());
        assertTrue(saved().get(0).path("completed").asBoolean());
    }

    @Test
    public void closeButtonSkipsTheCheckin() {
        completedCheckin("2000-01-01 evening");
        openHome();
        // The title names morning or evening after the current window's suffix.
        assertNotNull(find(home, HomeRoutes.window().endsWith("morning") ? "Morning Check-In" : "Evening Check-In"));
        home.findViewById(R.id.checkinCloseButton).performClick();
        settle();
        // Closing stores the current window in the account data as skipped and removes the survey
        // list.
        assertEquals(HomeRoutes.window(), account.data.path("rp_checkin_skipped_window").asText());
        assertNull(home.findViewById(R.id.checkInRecyclerView));
    }

    @Test
    public void backStepsBackOneQuestionThenAsksBeforeDismissing() {
        openHome();
        tap(home, "8");
        assertNotNull(find(home, "Are you feeling safe right now?"));
        // The first back returns to the previous question, so the safety question is no longer
        // shown.
        home.onBackPressed();
        settle();
        assertNull(find(home, "Are you feeling safe right now?"));
        home.onBackPressed();
        // A second back asks for confirmation; the positive button dismisses the survey while the
        // activity stays open.
        assertNotNull(find(dialog().getWindow().getDecorView(), home.getString(R.string.would_you_like_to_dismiss_the_checkin)));
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(home.findViewById(R.id.checkInRecyclerView));
        assertFalse(home.isFinishing());
    }

    @Test
    public void logMenuCheckinStartsTheMorningCheckinAndItsFollowUps() {
        completedCheckin(HomeRoutes.window());
        openHome();
        // With the current window done, no survey shows until it is started from the Log menu.
        assertNull(home.findViewById(R.id.checkInRecyclerView));
        tap(home, "Log");
        // choose taps the dialog's "Check In" row, which starts the morning check-in.
        assertTrue(choose("Check In"));
        tap(home, "9");
        tap(home, "No");
        tap(home, "Yes");
        // The "Yes" answer starts ProgramGoalsReview, passing the account's goals as JSON.
        Intent goals = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgramGoalsReview.class.getName(), goals.getComponent().getClassName());
        assertTrue(goals.getStringExtra("goalsJSON").contains("Go to two meetings this week"));
        tap(home, "Yes");
        tap(home, "No");

        // Index 1 is the new record, because index 0 is the seeded check-in.
        assertTrue(saved().get(1).path("completed").asBoolean());
        assertEquals("Yes", saved().get(1).path("goals_review").asText());
        home.findViewById(R.id.postCheckinCollectAffirmationButton).performClick();
        settle();
        // Collecting the affirmation disables its button and adds exactly one liked affirmation to
        // the account.
        assertFalse(home.findViewById(R.id.postCheckinCollectAffirmationButton).isEnabled());
        assertEquals(1, account.data.path("liked_affirmations").size());
    }

    @Test
    public void theCheckinActionFromAnotherScreenStartsTheCheckinOnceThePollAnswers() {
        completedCheckin(HomeRoutes.window());
        // The "rp_checkin" action starts the survey once the screen's poll has answered, without a
        // menu tap.
        home = Robolectric.buildActivity(RPHomeWithDailyCheckIns.class, new Intent("rp_checkin")).setup().visible().get();
        settle();
        assertNotNull(find(home, "How motivated are you to stay on track today?"));
    }

    @Test
    public void anUnansweredRequiredQuestionIsRefused() {
        completedCheckin(HomeRoutes.window());
        openHome();
        // doCheckinNow starts a check-in directly, even though the current window is already done.
        home.doCheckinNow();
        settle();
        tap(home, "5");
        tap(home, "Yes");
        tap(home, "Next");
        // Tapping Next with the question unanswered shows DefaultValidator's required toast and
        // stays on "What happened?". The seeded record plus the one in progress make two records.
        assertEquals(DefaultValidator.ANSWER_REQUIRED, ShadowToast.getTextOfLatestToast());
        assertEquals(2, saved().size());
        assertNotNull(find(home, "What happened?"));
    }
}
