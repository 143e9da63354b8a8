/*
 * Robolectric tests of the log chooser reached from the more menu. One follows the chosen entry
 * through to the journal screen it starts. The other switches a log type off in the app's
 * preferences and checks that the chooser no longer offers it.
 */
package com.teldatia.navbar;

import android.app.Activity;
import android.content.Intent;

import com.teldatia.Application;
import com.teldatia.fiveminute.FiveMinuteLogEntry;
import com.teldatia.more.MoreMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.teldatia.recoveryPath.Screen.choose;
import static com.teldatia.recoveryPath.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavBarTest {

    @Test
    public void logMenuOpensTheChosenLogScreen() {
        Activity more = Robolectric.buildActivity(MoreMenu.class).setup().visible().get();
        tap(more, "Log");
        assertTrue(choose("Quick Journal"));
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(FiveMinuteLogEntry.class.getName(), next.getComponent().getClassName());

        // Building the journal from the very intent the menu produced checks that this intent
        // alone is enough for the journal to show the chosen title.
        Activity journal = Robolectric.buildActivity(FiveMinuteLogEntry.class, next).setup().get();
        assertEquals("Quick Journal", journal.getTitle().toString());
    }

    @Test
    public void aDisabledLogTypeIsNotOffered() {
        // commit() writes synchronously, so the flag is already stored when the menu is built and
        // reads it.
        Application.getConf(RuntimeEnvironment.getApplication()).edit().putBoolean("logging_enable_journal", false).commit();
        Activity more = Robolectric.buildActivity(MoreMenu.class).setup().visible().get();
        tap(more, "Log");
        assertFalse(choose("Quick Journal"));
        assertTrue(choose("Sleep"));
    }
}
