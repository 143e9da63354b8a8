/*
 * Sets the sober start date to 40 days ago and opens the milestones screen. It checks the
 * highlighted milestone, the upcoming and completed lists, the on-track answer saved to the
 * server, and that a second visit shows no confetti.
 */
package com.teldatia.milestones;

import static com.teldatia.onboarding.Screens.account;
import static com.teldatia.onboarding.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.util.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MilestonesTest {
    @Test
    public void reachedAndNextMilestonesCelebratedOnce() {
        StubServer server = TestServer.start();
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Starting 40 days ago, 30 days is the newest milestone reached and 60 days is next, due
        // in 60 - 40 = 20 days.
        app.conf().edit().putString("sobriety_clocks_start_date_time", DateHelper.dateTimeNoTString(DateHelper.dateFromTimeAgo(40, 0, 0))).apply();

        MilestonesActivity milestones = Robolectric.buildActivity(MilestonesActivity.class).setup().get();
        idle(100);
        assertEquals("30 days sober", ((TextView) milestones.findViewById(R.id.highlightedMilestoneName)).getText().toString());
        assertEquals(View.VISIBLE, milestones.findViewById(R.id.confetti).getVisibility());
        RecyclerView upcoming = milestones.findViewById(R.id.upcomingRecyclerView);
        RecyclerView completed = milestones.findViewById(R.id.completedRecyclerView);
        assertEquals(1, upcoming.getAdapter().getItemCount());
        // One upcoming and two completed milestones for a 40-day start.
        assertEquals(2, completed.getAdapter().getItemCount());

        // The list must be measured and laid out before its first row exists as a child.
        upcoming.measure(0, 0);
        upcoming.layout(0, 0, 1000, 1000);
        View row = upcoming.getChildAt(0);
        assertEquals("60 days sober", ((TextView) row.findViewById(R.id.milestoneName)).getText().toString());
        assertEquals("in 20 days", ((TextView) row.findViewById(R.id.days)).getText().toString());
        row.performClick();
        ((RadioButton) milestones.findViewById(R.id.off_track_button)).setChecked(true);
        idle(100);
        // Choosing off track saves false under "100060" in the account's milestones_on_track data.
        assertFalse(account(server, app).data.get("milestones_on_track").get("100060").getBooleanValue());

        MilestonesActivity again = Robolectric.buildActivity(MilestonesActivity.class).setup().get();
        idle(100);
        // On a second visit the same milestone is not celebrated again, so the confetti stays
        // hidden.
        assertEquals(View.GONE, again.findViewById(R.id.confetti).getVisibility());
    }
}
