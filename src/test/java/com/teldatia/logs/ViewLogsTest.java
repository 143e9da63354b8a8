/*
 * Tests the log list and the detail screens it opens. Each test gets a fresh stub server and
 * account in setUp, stores log records on the server, then opens the list, where a day header
 * comes before that day's logs. Detail screens are built from the intent the list started for a
 * result, and their edit, delete and result handling is checked against both the UI and the
 * server's stored logs.
 */
package com.teldatia.logs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.dailyschedule.DayScheduleChecklistEntry;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.cravingsandurges.CravingsAndUrgesLogEntry;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.logs.modelview.CravingsAndUrgesLogView;
import com.teldatia.logs.modelview.DailyCheckInView;
import com.teldatia.logs.modelview.PlacesToAvoidRegionEventLogView;
import com.teldatia.logs.modelview.DayScheduleChecklistView;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewLogsTest {
    private Application app;
    private StubServer server;
    private Account account;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        server = TestServer.start();
        // signIn also makes AsyncTasks run inline, so TestServer.settle covers the list's loading.
        account = LogTestUtil.signIn(server, app);
    }

    /**
     * setup() runs the activity to resumed; settle then lets its first load from the server finish
     * before a test inspects the list.
     */
    private ViewLogs open() {
        ViewLogs activity = Robolectric.buildActivity(ViewLogs.class).setup().get();
        TestServer.settle();
        return activity;
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private List<ViewLogs.LogListEntry> entries(Activity activity) {
        // Unchecked cast: the adapter is taken to be a BaseLogAdapter of list entries.
        return ((BaseLogAdapter<ViewLogs.LogListEntry>) list(activity).getAdapter()).getEntries();
    }

    @Test
    public void emptyListSaysSo() {
        ViewLogs activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void listsNewestFirstByDayAndPagesBack() {
        // Check-in i falls on day 1 + i/20 at hour i%20 with motivation i%10, so days 1 and 2 get
        // 20 each and day 3 gets 15 (i = 40 to 54). The newest, i = 54, is day 3 at 14:00 with
        // motivation 4, which makes it entry 1, under the day-3 header at entry 0.
        for (int i = 0; i < 55; i++) {
            LogTestUtil.checkIn(account, String.format("2026-12-%02d %02d:00:00", 1 + i / 20, i % 20), i % 10, false);
        }
        ViewLogs activity = open();
        List<ViewLogs.LogListEntry> entries = entries(activity);
        assertEquals("2026-12-03", entries.get(0).dateStr);
        assertEquals("Motivation 4/10", entries.get(1).rightLabel.toString());
        // The first load holds 50 logs, the 15 of day 3, the 20 of day 2 and the newest 15 of day
        // 1, plus three day headers.
        assertEquals(50 + 3, entries.size());

        // Scrolling far past the end loads the remaining 5 logs; the day-1 header then sits just
        // above that day's 20 logs, at size minus 21.
        list(activity).scrollBy(0, 100000);
        TestServer.settle();
        entries = entries(activity);
        assertEquals(55 + 3, entries.size());
        assertEquals("2026-12-01", entries.get(entries.size() - 21).dateStr);
    }

    @Test
    public void checkInDetailShowsAnswersAndDeletes() {
        int id = LogTestUtil.checkIn(account, "2026-12-10 09:30:00", 7, true);
        ViewLogs activity = open();
        RecyclerView rv = list(activity);
        // Position 1 is the only log, and position 0 is its day header.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DailyCheckInView.class.getName(), intent.getComponent().getClassName());

        ActivityController<DailyCheckInView> detail = Robolectric.buildActivity(DailyCheckInView.class, intent).setup();
        DailyCheckInView view = detail.get();
        // The record was saved with the morning flag, so the title reads as a morning check-in.
        assertEquals("Morning check-in", view.getSupportActionBar().getTitle().toString());
        assertEquals("Motivation", ((TextView) view.findViewById(R.id.question)).getText().toString());
        assertEquals("7", ((TextView) view.findViewById(R.id.answer)).getText().toString());

        // Delete asks for confirmation; once the server call settles, the detail finishes with
        // RESULT_OK and the server holds no logs of type 31.
        view.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertTrue(view.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertTrue(account.logs(31).isEmpty());

        // Handing the detail's result back to the list makes it reload, and with nothing left it
        // shows its empty text.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        TestServer.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());
    }

    @Test
    public void scheduleChecklistDetailShowsItemsAndEditWaitsForResult() {
        ObjectNode fields = SAMapper.objectMapperInstance().createObjectNode();
        fields.put("local_time", "2026-12-11 20:00:00");
        fields.putArray("checked_items").add("Walk");
        fields.putArray("unchecked_items").add("Call Sam");
        account.saveLog(27, fields);
        ViewLogs activity = open();
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;

        DayScheduleChecklistView view = Robolectric.buildActivity(DayScheduleChecklistView.class, intent).setup().get();
        // Checked items are listed under Done and unchecked ones under Not done, each indented by
        // two spaces.
        assertEquals("Done\n  Walk\nNot done\n  Call Sam",
                ((TextView) view.findViewById(R.id.entryText)).getText().toString());
        view.findViewById(R.id.editButton).performClick();
        // Edit starts the entry screen for a result without a new-task flag, passing the day from
        // the record's local time, and this detail hides its delete button.
        ShadowActivity.IntentForResult edit = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(DayScheduleChecklistEntry.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(0, edit.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("2026-12-11", edit.intent.getStringExtra("date_str"));
        assertFalse(view.findViewById(R.id.deleteButton).getVisibility() == View.VISIBLE);
        assertNotNull(view.getBaseModel());
    }

    @Test
    public void cravingsEditReopensTheEntryAndReloads() {
        ObjectNode fields = SAMapper.objectMapperInstance().createObjectNode();
        fields.put("local_time", "2026-12-12 18:00:00");
        fields.put("strength_1_to_10", 3);
        int id = account.saveLog(16, fields);
        ViewLogs activity = open();
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CravingsAndUrgesLogView view = Robolectric.buildActivity(CravingsAndUrgesLogView.class, intent).setup().get();
        assertTrue(((TextView) view.findViewById(R.id.entryText)).getText().toString().contains("3"));

        view.findViewById(R.id.editButton).performClick();
        Intent edit = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(CravingsAndUrgesLogEntry.class.getName(), edit.getComponent().getClassName());
        // The edit request names the record by the id the server returned when it was saved.
        assertEquals(id, ((BaseModelIdentifier) edit.getParcelableExtra("editIdentifier")).rrId());

        // Stands in for the edit by updating the record on the server and syncing, then returning
        // the entry screen's result with the same id; the detail then shows strength 9, and back
        // finishes it with RESULT_OK.
        fields.put("strength_1_to_10", 9);
        account.saveLog(16, id, fields);
        app.syncWithServer(null);
        TestServer.settle();
        shadowOf(view).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("cravings_and_urges_log_id", id));
        assertTrue(((TextView) view.findViewById(R.id.entryText)).getText().toString().contains("9"));
        view.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
    }

    @Test
    public void regionEventShowsMapAndEditsAMatchingPlace() {
        ObjectNode fields = SAMapper.objectMapperInstance().createObjectNode();
        fields.put("local_time", "2026-12-13 22:00:00");
        fields.put("is_enter", true);
        ObjectNode data = fields.putObject("data");
        data.put("region_id", "Old bar");
        data.put("region_center_latitude", 40.7);
        data.put("region_center_longitude", -74.0);
        data.put("region_radius", 150);
        account.saveLog(24, fields);
        // A place to avoid whose name matches the event's region_id; with it present the detail
        // offers edit and hides delete.
        account.data.putArray("places_to_avoid").addObject().put("name", "Old bar");
        ViewLogs activity = open();
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;

        PlacesToAvoidRegionEventLogView view = Robolectric.buildActivity(PlacesToAvoidRegionEventLogView.class, intent).setup().get();
        // Settles the work the detail started during setup before its views are checked.
        TestServer.settle();
        assertEquals("Entered a place to avoid", view.getSupportActionBar().getTitle().toString());
        assertNotNull(view.findViewById(R.id.map_holder));
        assertEquals(View.VISIBLE, view.findViewById(R.id.editButton).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.deleteButton).getVisibility());
    }
}
