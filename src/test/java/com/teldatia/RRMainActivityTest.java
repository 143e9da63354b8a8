/*
 * Checks under Robolectric where the launcher activity sends the user, depending on the stored
 * onboarding state. Each test reads the intent the launcher started, then drives or opens the
 * target screen.
 */
package com.teldatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teldatia.onboarding.RpOnboardingAskExistingAccount;
import com.teldatia.onboarding.RpOnboardingAskUsedAppBefore;
import com.teldatia.onboarding.RpOnboardingName;
import com.teldatia.recoveryPath.RPHomeWithDailyCheckIns;
import com.teldatia.sahttp.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RRMainActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every launch starts after TestServer.start.
        TestServer.start();
    }

    private static Intent launch() {
        ActivityController<RRMainActivity> launcher = Robolectric.buildActivity(RRMainActivity.class).setup();
        // The launcher must already be finishing itself once it has started the next screen.
        assertTrue(launcher.get().isFinishing());
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    @Test
    public void aFreshInstallOpensOnboardingWhoseAnswersLeadOn() {
        Intent first = launch();
        assertEquals(RpOnboardingAskUsedAppBefore.class.getName(), first.getComponent().getClassName());
        // false is the default, so this passes only if the launcher set the extra to true.
        assertTrue(first.getBooleanExtra("cameFromEntryActivity", false));

        RpOnboardingAskUsedAppBefore screen = Robolectric.buildActivity(RpOnboardingAskUsedAppBefore.class, first).setup().get();
        screen.findViewById(R.id.yesButton).performClick();
        assertEquals(RpOnboardingName.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Runs main-looper work scheduled within the next second before the second click, so tasks
        // posted by the first click have already run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(R.id.noButton).performClick();
        assertEquals(RpOnboardingAskExistingAccount.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFinishedOnboardingOpensTheHomeWithoutBack() {
        // commit writes synchronously, so the flag is stored before launch reads it.
        Application.getConf(RuntimeEnvironment.getApplication()).edit().putBoolean("RP_ONBOARD_COMPLETE", true).commit();
        Intent home = launch();
        assertEquals(RPHomeWithDailyCheckIns.class.getName(), home.getComponent().getClassName());
        // The default here is true, so the assert needs the extra to be present and false.
        assertFalse(home.getBooleanExtra("allowBack", true));
        Robolectric.buildActivity(RPHomeWithDailyCheckIns.class, home).setup();
        TestServer.settle();
    }
}
