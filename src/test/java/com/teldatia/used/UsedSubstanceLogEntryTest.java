/*
 * Robolectric tests of the used-substance log entry screen, run against a stub server with the
 * helpers from LogTestSupport. Each test fills in the form, presses done and settles. It then
 * reads type-17 logs from the stub account and, where needed, the local UsedSubstanceLog built
 * from the app's database and crypto key. The tests cover a new log, editing an existing log
 * through an editIdentifier extra, and a voice-recorded plan whose uuid is saved.
 */
package com.teldatia.used;

import android.content.Intent;
import android.widget.EditText;

import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.UsedSubstanceLog;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.util.SegmentedYesNo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.teldatia.logentry.LogTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsedSubstanceLogEntryTest {
    private Account account;

    @Before
    public void setUp() {
        account = signIn();
    }

    private UsedSubstanceLogEntry open(Intent intent) {
        UsedSubstanceLogEntry a = Robolectric.buildActivity(UsedSubstanceLogEntry.class, intent).setup().get();
        TestServer.settle();
        return a;
    }

    /**
     * Presses done, settles and requires the activity to be finishing. It returns the log id from
     * the result intent, or -1 if the extra is missing, which would fail the id checks.
     */
    private int submit(UsedSubstanceLogEntry a) {
        a.findViewById(R.id.doneButton).performClick();
        TestServer.settle();
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent().getIntExtra("used_substance_log_id", -1);
    }

    @Test
    public void logUseThenFindItAfterSync() {
        // Only this test passes the no_post_log extra; the others open the screen without it.
        UsedSubstanceLogEntry a = open(new Intent().putExtra("no_post_log", true));
        a.findViewById(R.id.the_usual).performClick();
        ((EditText) a.findViewById(R.id.whoWith).findViewById(R.id.answerEdit)).setText("Alex");
        ((SegmentedYesNo) a.findViewById(R.id.debriefedSelector)).getChildAt(1).performClick();
        ((EditText) a.findViewById(R.id.thoughtsEdit)).setText("call my sponsor next time");
        a.findViewById(R.id.doneButton).performClick();
        TestServer.settle();
        assertTrue(a.isFinishing());
        assertEquals(1, account.logs(17).size());

        sync();
        // The stub server's rr_id of the saved log is used as the local id, but only after sync.
        UsedSubstanceLog log = new UsedSubstanceLog(app().db(), app().dbCryptoKey(), account.logs(17).get(0).get("rr_id").asInt());
        assertEquals("The usual", log.whatSubstances());
        assertEquals("Alex", log.whoWith());
        // Location was not filled in, so it stays null. The commit-to-plan question was not
        // answered.
        assertNull(log.location());
        assertTrue(log.answeredHasDebrief() && log.hasDebriefed());
        assertFalse(log.answeredHasCommittedToPlan());
        assertEquals("call my sponsor next time", log.notesAndThoughts());
    }

    @Test
    public void editSendsEditOfTriggeredLogIdAndReplacesTheLog() throws Exception {
        int id = account.saveLog(17, fields("{\"local_time\":\"2026-01-03 21:00:00\",\"logged_at_local_time\":\"2026-01-03 21:05:00\","
                + "\"what_substances\":\"Wine\",\"who_with\":\"Sam\",\"plan_voice_recording_uuids\":[],\"enabled_questions\":[\"who_with_multi\",\"what_substances\"]}"));
        sync();
        org.robolectric.android.controller.ActivityController<UsedSubstanceLogEntry> c = Robolectric.buildActivity(
                UsedSubstanceLogEntry.class, new Intent().putExtra("editIdentifier",
                new BaseModelIdentifier(id, BaseModel.ModelType.USED_SUBSTANCE_LOG))).setup();
        UsedSubstanceLogEntry a = c.get();
        EditText whoWith = a.findViewById(R.id.whoWith).findViewById(R.id.answerEdit);
        // The stored answers load after setup, so the test waits until "who with" shows "Sam". The
        // pause/resume cycle must then keep both the day and the substance on screen.
        waitFor(() -> whoWith.getText().toString().equals("Sam"));
        c.pause().resume();
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.whenSectionPreviousDay)).isChecked());
        assertEquals("Wine", ((EditText) a.findViewById(R.id.editWhatOther)).getText().toString());
        whoWith.setText("Sam and Jo");

        // Editing returns the same id and there is still a single type-17 log, so the edit
        // replaces the log instead of adding one. logged_at_local_time and the date keep their
        // original values.
        assertEquals(id, submit(a));
        assertEquals(1, account.logs(17).size());
        UsedSubstanceLog log = new UsedSubstanceLog(app().db(), app().dbCryptoKey(), id);
        assertEquals("Sam and Jo", log.whoWith());
        assertEquals("Wine", log.whatSubstances());
        assertEquals("2026-01-03 21:05:00", log.loggedAtLocalTime());
        assertEquals("2026-01-03", log.dateString());
    }

    @Test
    public void aRecordedPlanIsListedAndItsUuidSaved() {
        // RECORD_AUDIO is granted up front, so the record button can start recording directly.
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        UsedSubstanceLogEntry a = open(new Intent());
        android.widget.Button record = a.findViewById(R.id.recordButton);
        record.performClick();
        // The first click starts recording and the button shows the stop text. The second click
        // stops it and adds one entry to the recording list.
        assertEquals(a.getString(R.string.stop_recording), record.getText().toString());
        record.performClick();
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.recordingList)).getChildCount());
        int id = submit(a);

        // The saved log holds exactly one plan recording uuid, and its rr_id matches the id the
        // screen returned.
        assertEquals(1, account.logs(17).get(0).get("plan_voice_recording_uuids").size());
        assertEquals(id, account.logs(17).get(0).get("rr_id").asInt());
    }
}
