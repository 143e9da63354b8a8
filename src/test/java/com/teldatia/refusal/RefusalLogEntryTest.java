/*
 * Robolectric tests that drive the refusal-log entry screen against the stub server and check what
 * the account and the local database hold afterwards. The five tests cover a new log, editing a
 * synced log, picking who-with from the user's people, a server refusal and an offline save. Each
 * test signs in first and calls TestServer.settle after every step that talks to the server,
 * before asserting on the results. A log is only read back locally after sync, so tests that
 * inspect RefusalLog call sync before constructing it.
 */
package com.teldatia.refusal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.teldatia.R;
import com.teldatia.db.RefusalLog;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stool.GifPostLog;
import com.teldatia.stubs.server.Account;
import com.teldatia.triggered.SingleSelectList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.teldatia.logentry.LogTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefusalLogEntryTest {

    @Test
    public void logARefusalThenSeeTheGifAndFindItAfterSync() {
        // The returned Account is the server-side record that later assertions read through
        // logs(28).
        Account account = signIn();
        RefusalLogEntry a = Robolectric.buildActivity(RefusalLogEntry.class).setup().get();
        // Settling after setup lets the screen's start-up work finish, so the clicks below act on
        // a loaded form.
        TestServer.settle();

        a.findViewById(R.id.locationButton).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleSelectList.class.getName(), pick.getComponent().getClassName());
        // The picker is not run; the test hands back the result it would give, tagged with
        // REQUEST_CODE_LOCATION so the screen routes it to the location field.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("tag", RefusalLogEntry.REQUEST_CODE_LOCATION).putExtra("option", "Party"));
        ((RadioGroup) a.findViewById(R.id.howHardToRefuseSegmented)).getChildAt(4).performClick();
        ((LinearLayout) a.findViewById(R.id.feelingsInMomentCheckboxContainer)).getChildAt(0).performClick();
        a.findViewById(R.id.didRewardSelfYesNoSegmented_Yes).performClick();
        ((EditText) a.findViewById(R.id.howRewardedSelfEdit)).setText("a movie");
        // Submitting posts the form, and the screen then starts the post-log screen and finishes
        // itself.
        a.findViewById(R.id.submitButton).performClick();
        TestServer.settle();

        Intent postLog = shadowOf(a).getNextStartedActivity();
        assertEquals(GifPostLog.class.getName(), postLog.getComponent().getClassName());
        // The GIF URL is built from the stub server's base URL, so the test compares against that
        // plus the expected path.
        assertEquals(TestServer.start().baseUrl() + "/gifs/high_five_1.gif", postLog.getStringExtra("first_gif_url"));
        assertTrue(a.isFinishing());
        assertTrue(app().conf().getBoolean("has_lodged_a_form", false));
        // Exactly one log has reached the server from a single submit.
        assertEquals(1, account.logs(28).size());

        sync();
        // The log is opened locally by the server's rr_id, using the app database and its crypto
        // key.
        RefusalLog log = new RefusalLog(app().db(), app().dbCryptoKey(), account.logs(28).get(0).get("rr_id").asInt());
        assertEquals("Party", log.location());
        // The radio clicked at index 4 reads back as 5, so the scale's buttons map index 0 to
        // value 1.
        assertEquals(5, log.howHardToRefuse1to10());
        // The first checkbox in the feelings container stands for "Anxiety".
        assertEquals(Arrays.asList("Anxiety"), log.inMomentFeelings());
        assertTrue(log.didRewardSelf());
        assertEquals("a movie", log.howRewardSelf());
        // How-proud was never touched, so the log records it as unanswered rather than storing a
        // zero.
        assertFalse(log.answeredHowProud0to10());
    }

    @Test
    public void editReturnsTheLogsIdAsResultCodeWithoutAddingAnother() throws Exception {
        Account account = signIn();
        // The log is seeded directly on the server, with only notes and how-proud among its
        // enabled questions; saveLog returns its id.
        int id = account.saveLog(28, fields("{\"local_time\":\"2026-01-04 18:00:00\",\"logged_at_local_time\":\"2026-01-04 18:10:00\","
                + "\"notes_and_thoughts\":\"said no\",\"how_proud_0_to_10\":8,\"enabled_questions\":[\"notes_and_thoughts\",\"how_proud_0_to_10\"]}"));
        // Syncing first puts the seeded log on the device, which the edit screen loads it from.
        sync();
        // An editIdentifier extra of type REFUSAL_LOG makes the screen open that log instead of a
        // blank form.
        RefusalLogEntry a = Robolectric.buildActivity(RefusalLogEntry.class, new Intent().putExtra("editIdentifier",
                new com.teldatia.db.BaseModelIdentifier(id, com.teldatia.db.BaseModel.ModelType.REFUSAL_LOG))).setup().get();
        EditText notes = a.findViewById(R.id.thoughts);
        // Loading is asynchronous, so the test polls until the saved notes appear before changing
        // them.
        waitFor(() -> notes.getText().toString().equals("said no"));
        assertEquals(Integer.valueOf(8), ((com.teldatia.util.Segmented1To10Scale) a.findViewById(R.id.howProudSegmented)).getSelectedValue());
        notes.setText("said no twice");
        a.findViewById(R.id.submitButton).performClick();
        TestServer.settle();

        assertTrue(a.isFinishing());
        // In edit mode the screen reports the edited log's id as its result code, not RESULT_OK.
        assertEquals(id, shadowOf(a).getResultCode());
        // The count stays at one because editing updates the existing log rather than adding
        // another.
        assertEquals(1, account.logs(28).size());
        assertEquals("said no twice", new RefusalLog(app().db(), app().dbCryptoKey(), id).notesAndThoughts());
    }

    @Test
    public void whoWithIsPickedFromTheUsersPeople() throws Exception {
        Account account = signIn();
        // The JSON array is wrapped in an object only so fields can parse it, and "r" pulls the
        // array back out.
        account.data.put("relationships", fields("{\"r\":[{\"name\":\"Sam\",\"relationship\":\"Friend\"}]}").get("r"));
        RefusalLogEntry a = Robolectric.buildActivity(RefusalLogEntry.class).setup().get();
        TestServer.settle();
        a.findViewById(R.id.whoWithMultiSelectButton).performClick();
        TestServer.settle();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Unlike the location picker, this picker is actually launched from the started intent so
        // its real list and result are used.
        com.recoverypath.PeopleSelectList people = Robolectric.buildActivity(com.recoverypath.PeopleSelectList.class, pick).setup().get();
        android.widget.ListView list = people.findViewById(R.id.listView);
        assertEquals("Sam (Friend)", list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        people.findViewById(R.id.doneButton).performClick();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        // Each chosen person is shown on the label as "- name (relationship)".
        assertEquals("- Sam (Friend)", ((android.widget.TextView) a.findViewById(R.id.whoWithMultiValueLabel)).getText().toString());

        a.findViewById(R.id.submitButton).performClick();
        TestServer.settle();
        // who_with_multi is uploaded as an array of name and relationship objects, not as the
        // display text.
        assertEquals("[{\"name\":\"Sam\",\"relationship\":\"Friend\"}]", account.logs(28).get(0).get("who_with_multi").toString());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndKeepsTheForm() {
        Account account = signIn();
        com.teldatia.stubs.server.StubServer server = TestServer.start();
        RefusalLogEntry a = Robolectric.buildActivity(RefusalLogEntry.class).setup().get();
        TestServer.settle();
        // The save route is swapped for one that fails with a 400 and a message, so the submit
        // below is refused.
        server.route("add_refusal_log", (acc, body) -> {
            throw new com.teldatia.stubs.server.StubServer.Fail(400, "how_hard_to_refuse_1_to_10 missing");
        });
        try {
            a.findViewById(R.id.submitButton).performClick();
            TestServer.settle();
        } finally {
            // The usual log routes are registered again in finally, so the failing handler is gone
            // even if the click throws.
            new com.teldatia.stubs.server.routes.LogEntriesRoutes().register(server);
        }
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("how_hard_to_refuse_1_to_10 missing"));
        // After the refusal the form stays open and nothing is stored on the server.
        assertFalse(a.isFinishing());
        assertTrue(account.logs(28).isEmpty());
    }

    @Test
    public void offlineTheLogStaysOnTheDeviceAndTheNextSyncUploadsOnlyItsFields() {
        Account account = signIn();
        RefusalLogEntry a = Robolectric.buildActivity(RefusalLogEntry.class).setup().get();
        TestServer.settle();
        ((RadioGroup) a.findViewById(R.id.howHardToRefuseSegmented)).getChildAt(4).performClick();
        // The real base URL is kept so it can be restored once the failed upload has been tried.
        String url = app().serverBaseUrl();
        // Pointing the app at a port with nothing listening makes the upload fail, so the log
        // falls back to being saved on the device.
        app().conf().edit().putString("server_base_url", "http://127.0.0.1:1").commit();
        a.findViewById(R.id.submitButton).performClick();
        TestServer.settle();
        app().conf().edit().putString("server_base_url", url).commit();
        // The log_saved_on_device toast and the finishing screen show the save counted as done
        // while offline.
        assertEquals(a.getString(R.string.log_saved_on_device), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // This sync runs with the real URL restored, and uploads the log that was held on the
        // device.
        sync();
        assertEquals(1, account.logs(28).size());
        // The uploaded record carries only the log's own fields, without the platform or
        // device-UUID keys.
        assertFalse(account.logs(28).get(0).has("platform"));
        assertFalse(account.logs(28).get(0).has("account_v2_device_uuid"));
    }
}
