/*
 * Robolectric tests of the screen where a user reviews which logs are shared with which
 * supporters, run against a stub server. setUp signs in, puts two supporters (ids 5 and 6) into
 * the account data, saves two check-ins, syncs, and only then opens the activity.
 * TestServer.settle() follows each step that talks to the server. Each test opens the sharing
 * dialog for one log or for all logs, picks a supporter and saves. It then checks both the row
 * text and the server's "log_sharing" map, whose keys have the form "31:" plus the log id.
 */
package com.teldatia.supporters;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.logs.LogTestUtil;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewSharedLogsActivityTest {
    private Account account;
    /**
     * These are the ids returned by checkIn for the two check-ins, named by their local times.
     * They are used to build the log_sharing keys.
     */
    private int older, newer;
    private ReviewSharedLogsActivity activity;

    @Before
    public void setUp() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        StubServer server = TestServer.start();
        account = LogTestUtil.signIn(server, app);
        ArrayNode supporters = account.data.putArray("supporters");
        ObjectNode alex = supporters.addObject();
        alex.put("id", 5);
        alex.put("name", "Alex");
        ObjectNode jo = supporters.addObject();
        jo.put("id", 6);
        jo.put("name", "Jo");
        older = LogTestUtil.checkIn(account, "2026-12-01 08:00:00", 5, true);
        newer = LogTestUtil.checkIn(account, "2026-12-02 20:00:00", 8, false);
        // The sync settles before the activity is built, and a second settle after setup lets the
        // activity's own server calls finish before any test reads the list.
        app.syncWithServer(null);
        TestServer.settle();
        activity = Robolectric.buildActivity(ReviewSharedLogsActivity.class).setup().get();
        TestServer.settle();
    }

    /**
     * RecyclerView only keeps view holders for positions it has laid out, so the method scrolls
     * first. It then idles the main looper 100 ms so layout runs before
     * findViewHolderForAdapterPosition, which would otherwise give null.
     */
    private String sharedWith(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sharedWith)).getText().toString();
    }

    private void pickInDialogAndSave(int supporterIndex) {
        TestServer.settle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("configure_logs")).getDialog();
        ListView items = dialog.getListView();
        // The index is used as the clicked child, its position and its id. Index 0 is Alex and
        // index 1 is Jo, in the order they were added in setUp.
        items.performItemClick(items.getChildAt(supporterIndex), supporterIndex, supporterIndex);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.settle();
    }

    @Test
    public void shareOneLogThenDone() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // There are five adapter items for two logs. Item 0 carries the configure-all button, and
        // the sharing text of the logs is read at positions 2 and 4.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Not shared", sharedWith(2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        pickInDialogAndSave(0);
        assertEquals("Shared with:\n  Alex", sharedWith(2));
        assertEquals("Not shared", sharedWith(4));
        // Sharing position 2 stores [5] under the newer log's key while position 4 stays unshared.
        // This shows the newer log is listed first.
        assertEquals("[5]", account.data.get("log_sharing").get("31:" + newer).toString());

        activity.findViewById(R.id.doneButton).performClick();
        TestServer.settle();
        // Pressing done stores a review time on the server account and finishes the activity.
        assertTrue(account.data.has("shared_logs_reviewed_at"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configureAllSharesEveryLog() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.configureAllButton).performClick();
        pickInDialogAndSave(1);
        assertEquals("Shared with:\n  Jo", sharedWith(2));
        assertEquals("Shared with:\n  Jo", sharedWith(4));
        // Choosing Jo from the configure-all dialog puts [6] on every log. This line checks the
        // older log, and both rows above show Jo.
        assertEquals("[6]", account.data.get("log_sharing").get("31:" + older).toString());
    }
}
