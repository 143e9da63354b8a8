/*
 * Exercises the cravings and urges log entry screen against a signed-in stub account. It covers
 * creating, editing and submitting entries, server-driven question config, time handling and
 * server refusal. Each test opens the activity through open, which settles pending server traffic.
 * Saves go through submit, which requires the activity to finish and returns the saved log id.
 * Results are checked both in the stub account's type-16 log list and, after sync, in the local
 * encrypted database read with the app's crypto key.
 */
package com.teldatia.cravingsandurges;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.CravingsAndUrgesLog;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.stubs.server.routes.HomeRoutes;
import com.teldatia.util.DateHelper;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;
import com.teldatia.viewmodel.RequestState;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.teldatia.logentry.LogTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CravingsAndUrgesLogEntryTest {
    /**
     * The stub account that signIn created for this test; its logs and data maps show what the app
     * sent.
     */
    private Account account;

    @Before
    public void setUp() {
        account = signIn();
    }

    /**
     * The activity fires server requests while it starts, and settling here means every test sees
     * their results before it touches the UI.
     */
    private CravingsAndUrgesLogEntry open(Intent intent) {
        CravingsAndUrgesLogEntry a = Robolectric.buildActivity(CravingsAndUrgesLogEntry.class, intent).setup().get();
        TestServer.settle();
        return a;
    }

    /**
     * Submitting must close the screen; the returned id comes from the cravings_and_urges_log_id
     * result extra, or -1 if that extra is missing.
     */
    private int submit(CravingsAndUrgesLogEntry a) {
        a.findViewById(R.id.submitButton).performClick();
        TestServer.settle();
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent().getIntExtra("cravings_and_urges_log_id", -1);
    }

    @Test
    public void logACravingThenFindItAfterSync() {
        StubServer server = TestServer.start();
        List<String> asked = new ArrayList<>();
        // The daily check-in image route is swapped for one that records each request's
        // supports_gifs value. The finally block re-registers HomeRoutes even if opening fails, so
        // later requests get the normal handlers.
        server.route("image_affirmation_for_rp_daily_checkin", (acc, body) -> {
            asked.add(body.path("supports_gifs").asText());
            return StubServer.json().createObjectNode();
        });
        CravingsAndUrgesLogEntry a;
        try {
            a = open(new Intent());
        } finally {
            new HomeRoutes().register(server);
        }
        // Opening the screen asked for the affirmation image exactly once, sending supports_gifs
        // as "1".
        assertEquals(Arrays.asList("1"), asked);
        RadioGroup strength = a.findViewById(R.id.strengthSegmented);
        // Clicking child 6 of the strength group is read back later as strength 7, so the children
        // map to values one above their position.
        strength.getChildAt(6).performClick();
        ((LinearLayout) a.findViewById(R.id.sensationsCheckboxContainer)).getChildAt(1).performClick();
        a.findViewById(R.id.segmentedPlus).performClick();
        ((EditText) a.findViewById(R.id.notes)).setText(" walked it off ");
        a.findViewById(R.id.didTrySkillNoYesSegmented_Yes).performClick();
        a.findViewById(R.id.selectSkillsUsedButton).performClick();
        androidx.appcompat.app.AlertDialog skill = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Settling after the skill dialog opens lets its pending server work finish before text
        // goes into the focused field.
        TestServer.settle();
        ((EditText) skill.getWindow().getDecorView().findFocus()).setText("Urge surfing");
        skill.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        // Chosen skills are listed one per line with a "- " prefix.
        assertEquals("- Urge surfing", ((android.widget.TextView) a.findViewById(R.id.skillTextList)).getText().toString());
        int id = submit(a);

        // Exactly one log reached the server, and its rr_id is the id the screen returned.
        assertEquals(1, account.logs(16).size());
        assertEquals(id, account.logs(16).get(0).get("rr_id").asInt());
        // Only after sync is the log readable from the local database.
        sync();
        CravingsAndUrgesLog log = new CravingsAndUrgesLog(app().db(), app().dbCryptoKey(), id);
        assertEquals(7, log.strength1to10());
        assertEquals(Arrays.asList("Stomach"), log.sensations());
        assertEquals(15, log.durationMinutes());
        assertEquals("walked it off", log.notes());
        // With no substance chosen, the saved value is "Decline to specify". Because the time was
        // left untouched, the entry counts as logged in the moment.
        assertEquals("Decline to specify", log.whatSubstances());
        assertTrue(log.wasLoggedInTheMoment());
        assertTrue(log.usedASkill());
        assertEquals("Urge surfing", log.skillsUsed().get(0).get("name"));
    }

    @Test
    public void fromTheDailyCheckInItOffersToLogMore() {
        CravingsAndUrgesLogEntry a = open(new Intent().putExtra("isFromDailyCheckin", true));
        a.findViewById(R.id.submitButton).performClick();
        TestServer.settle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("ButtonBottomSheetFragment");
        ((android.view.ViewGroup) sheet.getView()).getChildAt(0).performClick();
        TestServer.settle();

        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(CravingsAndUrgesLogEntry.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getBooleanExtra("isFromDailyCheckin", false));
        assertTrue(a.isFinishing());
        assertEquals(1, account.logs(16).size());
    }

    @Test
    public void editChangesTheLogWithoutAddingAnother() throws Exception {
        // The log is seeded on the server and synced down so the screen can load it by identifier
        // in edit mode.
        int id = account.saveLog(16, fields("{\"local_time\":\"2026-01-02 09:15:00\",\"logged_at_local_time\":\"2026-01-02 09:20:00\","
                + "\"strength_1_to_10\":3,\"notes_and_thoughts\":\"old\",\"what_substances\":\"The usual\",\"used_a_skill\":false,\"enabled_questions\":[\"notes_and_thoughts\",\"what_substances\"]}"));
        sync();
        CravingsAndUrgesLogEntry a = open(new Intent().putExtra("editIdentifier",
                new BaseModelIdentifier(id, BaseModel.ModelType.CRAVINGS_AND_URGES_LOG)));
        EditText notes = a.findViewById(R.id.notes);
        // The saved values fill the form asynchronously, so the test waits for the notes before
        // checking the radio buttons.
        waitFor(() -> notes.getText().toString().equals("old"));
        assertTrue(((RadioButton) a.findViewById(R.id.whatSubstances_theUsual)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.didTrySkillNoYesSegmented_No)).isChecked());
        notes.setText("new");

        // Saving an edit keeps the same id and server log count. Fields that were not touched,
        // such as logged_at_local_time and strength, are kept.
        assertEquals(id, submit(a));
        assertEquals(1, account.logs(16).size());
        CravingsAndUrgesLog log = new CravingsAndUrgesLog(app().db(), app().dbCryptoKey(), id);
        assertEquals("new", log.notes());
        assertEquals("2026-01-02 09:20:00", log.loggedAtLocalTime());
        assertEquals(3, log.strength1to10());
    }

    @Test
    public void questionConfigFromTheServerHidesSections() throws Exception {
        // The server's cravings_and_urges_question_config enables only notes_and_thoughts. The
        // substances and feelings sections hide, while strength stays visible because it is not
        // governed by the list.
        account.data.put("cravings_and_urges_question_config", fields("{\"k\":[\"notes_and_thoughts\"]}").get("k"));
        CravingsAndUrgesLogEntry a = open(new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.whatSubstancesSection).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.feelingsSection).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.notesSection).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.strengthSection).getVisibility());
        // The received config is cached in the app's conf under
        // cravings_and_urges_enabled_questions_config.
        assertEquals("[\"notes_and_thoughts\"]", app().conf().getString("cravings_and_urges_enabled_questions_config", null));

        submit(a);
        // The submitted log records the enabled questions it was filled in under.
        assertEquals("[\"notes_and_thoughts\"]", account.logs(16).get(0).get("enabled_questions").toString());
    }

    @Test
    public void earlierTodayAfterAPreviousDayMovesTheTimeToToday() {
        CravingsAndUrgesLogEntry a = open(new Intent());
        CravingsAndUrgesLogEntryViewModel vm = new ViewModelProvider(a, new RecoveryPathViewModelFactory(a))
                .get(CravingsAndUrgesLogEntryViewModel.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 14);
        yesterday.set(Calendar.MINUTE, 30);
        vm.setWhen(yesterday.getTime());

        a.findViewById(R.id.selectorEarlierToday).performClick();
        assertTrue(DateHelper.isToday(vm.getWhenDate()));
        Calendar when = Calendar.getInstance();
        when.setTime(vm.getWhenDate());
        assertEquals(14, when.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(Calendar.MINUTE));
    }

    @Test
    public void aLogWithoutATimeIsRefusedWithTheServersMessage() {
        CravingsAndUrgesLogEntry a = open(new Intent());
        CravingsAndUrgesLogEntryViewModel vm = new ViewModelProvider(a, new RecoveryPathViewModelFactory(a))
                .get(CravingsAndUrgesLogEntryViewModel.class);
        ObjectNode noTime = com.teldatia.jsonmapped.SAMapper.objectMapperInstance().createObjectNode();
        noTime.put("strength_1_to_10", 4);
        // A one-slot array holds the observed state because the lambda can only capture
        // effectively final locals.
        RequestState[] state = {null};
        vm.addLog(noTime).observeForever(s -> state[0] = s);
        TestServer.settle();

        // A log sent without local_time fails with the server's own message, and nothing is stored
        // on the account.
        assertFalse(state[0].isSuccess);
        assertTrue(state[0].errorMessage, state[0].errorMessage.contains("local_time missing"));
        assertTrue(account.logs(16).isEmpty());
    }
}
