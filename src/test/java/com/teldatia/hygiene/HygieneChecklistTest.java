/*
 * Tests the daily hygiene checklist for a signed-in stub account. Each tick is saved as it is
 * made, and the ticks come back on reopening. Editing a past day replaces that day's record.
 * Configuration changes made on the configure screen flow back into the list. A failed save keeps
 * the tick and offers retry. Each step settles the stub server before asserting, since saves
 * happen asynchronously. The server's type-29 log list and hygiene data show what was sent.
 */
package com.teldatia.hygiene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.DailyHygieneChecklist;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.stubs.server.routes.HygieneRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.teldatia.logentry.LogTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HygieneChecklistTest {
    private Account account;

    @Before
    public void setUp() {
        account = signIn();
    }

    /**
     * The checkbox container is shared by both the entry and configure screens, so one lookup
     * serves either.
     */
    private LinearLayout boxes(Activity a) {
        return a.findViewById(R.id.checkboxContainer);
    }

    @Test
    public void ticksAreSavedSyncedAndComeBackOnReopening() {
        ActivityController<HygieneChecklistEntry> c = Robolectric.buildActivity(HygieneChecklistEntry.class).setup();
        TestServer.settle();
        // The default config shows four items; ticking two sets home_daily_hygiene_checked_count
        // to 2.
        assertEquals(4, boxes(c.get()).getChildCount());
        boxes(c.get()).getChildAt(0).performClick();
        TestServer.settle();
        boxes(c.get()).getChildAt(2).performClick();
        TestServer.settle();
        assertEquals(2, app().conf().getInt("home_daily_hygiene_checked_count", 0));
        // The activity is destroyed and settled before the database is read, so any save made on
        // the way out is included.
        c.pause().stop().destroy();
        TestServer.settle();

        DailyHygieneChecklist saved = DailyHygieneChecklist.latestDailyHygieneChecklist(app().db(), app().dbCryptoKey());
        assertEquals(2, saved.checkedItems().size());
        assertEquals("dressed", saved.checkedItems().get(1).entryId);
        // The two ticked items are stored in order; the second is "dressed". The short detail
        // reads ticked over total, "2/4".
        assertEquals("2/4", saved.formattedDetailShort(app()));

        HygieneChecklistEntry again = Robolectric.buildActivity(HygieneChecklistEntry.class).setup().get();
        TestServer.settle();
        assertTrue(((CheckBox) boxes(again).getChildAt(0)).isChecked());
        assertFalse(((CheckBox) boxes(again).getChildAt(1)).isChecked());
        assertTrue(((CheckBox) boxes(again).getChildAt(2)).isChecked());
    }

    @Test
    public void editAPastDayReplacesItsChecklist() throws Exception {
        // The seeded day has one ticked item and a config of two items, so the edit screen shows
        // that config rather than today's.
        int old = account.saveLog(29, fields("{\"local_time\":\"2026-01-05 20:00:00\",\"checked_items\":[{\"entry_id\":\"teeth\"}],"
                + "\"config\":[{\"entry_id\":\"teeth\",\"entry_text\":\"Brush teeth\",\"enabled\":true},{\"entry_id\":\"hair\",\"entry_text\":\"Comb hair\",\"enabled\":true}]}"));
        sync();
        HygieneChecklistEntry a = Robolectric.buildActivity(HygieneChecklistEntry.class, new Intent().putExtra("editIdentifier",
                new BaseModelIdentifier(old, BaseModel.ModelType.DAILY_HYGIENE_CHECKLIST))).setup().get();
        assertTrue(((CheckBox) boxes(a).getChildAt(0)).isChecked());
        boxes(a).getChildAt(1).performClick();
        a.findViewById(R.id.saveButton).performClick();
        TestServer.settle();

        int replacement = shadowOf(a).getResultIntent().getIntExtra("daily_hygiene_checklist_id", -1);
        // Saving an edit produces a new record id and removes the old record locally. The date and
        // config are kept, and the server still holds one type-29 log.
        assertNotEquals(old, replacement);
        assertNull(BaseModel.loadById(new BaseModelIdentifier(old, BaseModel.ModelType.DAILY_HYGIENE_CHECKLIST), app().db(), app().dbCryptoKey()));
        DailyHygieneChecklist edited = new DailyHygieneChecklist(app().db(), app().dbCryptoKey(), replacement);
        assertEquals(2, edited.checkedItems().size());
        assertEquals("2026-01-05", edited.dateString());
        assertEquals(2, edited.config().size());
        assertEquals(1, account.logs(29).size());
    }

    @Test
    public void configureThenBackSavesAndTheChecklistShowsTheNewItems() {
        HygieneChecklistEntry entry = Robolectric.buildActivity(HygieneChecklistEntry.class).setup().get();
        TestServer.settle();
        entry.findViewById(R.id.configureButton).performClick();
        Intent configureIntent = shadowOf(entry).getNextStartedActivity();
        ConfigureHygieneChecklist configure = Robolectric.buildActivity(ConfigureHygieneChecklist.class, configureIntent).setup().get();
        boxes(configure).getChildAt(2).performClick();
        boxes(configure).getChildAt(4).performClick();
        // Back does not close the configure screen at once. It waits for the config save to
        // settle, then finishes.
        configure.onBackPressed();
        assertFalse(configure.isFinishing());
        TestServer.settle();

        assertTrue(configure.isFinishing());
        // Item 2 was switched off and item 4 on in the server's hygiene_config. The list still has
        // four items, with "Trim nails" now fourth.
        assertFalse(account.data.get("hygiene_config").get(2).get("enabled").asBoolean());
        assertTrue(account.data.get("hygiene_config").get(4).get("enabled").asBoolean());
        shadowOf(entry).receiveResult(configureIntent, Activity.RESULT_OK, shadowOf(configure).getResultIntent());
        assertEquals(4, boxes(entry).getChildCount());
        assertEquals("Trim nails", ((CheckBox) boxes(entry).getChildAt(3)).getText().toString());
    }

    @Test
    public void aFailedSaveKeepsTheTickAndOffersRetry() {
        StubServer server = TestServer.start();
        HygieneChecklistEntry a = Robolectric.buildActivity(HygieneChecklistEntry.class).setup().get();
        TestServer.settle();
        // The save route is made to fail with a 500, and HygieneRoutes is restored in finally, so
        // the retry below and later tests use the normal handler.
        server.route("save_daily_hygiene_checklist", (acc, body) -> {
            throw new StubServer.Fail(500, "down");
        });
        try {
            boxes(a).getChildAt(1).performClick();
            TestServer.settle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // After the failure, the tick stays checked and an error dialog is showing.
            assertTrue(((CheckBox) boxes(a).getChildAt(1)).isChecked());
        } finally {
            new HygieneRoutes().register(server);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals("teeth", account.data.get("hygiene_days").getElements().next().get("checked_items").get(0).get("entry_id").asText());
    }
}
