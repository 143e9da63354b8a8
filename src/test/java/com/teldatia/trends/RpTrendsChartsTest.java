/*
 * Robolectric tests of the trends charts screen, run against a stub server. Each test saves logs
 * on the stub account, syncs and opens the activity. It then reads the LineChart inside
 * R.id.chart1, writing each point of its first data set as "value@x index". The tests check the
 * points given by each tab and by the morning/other filters, the x labels and the axis maximum.
 * They also check the title when there is no data, and that a failed load followed by a retry
 * shows newly added data.
 */
package com.teldatia.trends;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.logs.LogTestUtil;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RpTrendsChartsTest {
    private Application app;
    private StubServer server;
    private Account account;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        server = TestServer.start();
        account = LogTestUtil.signIn(server, app);
    }

    /**
     * The sync settles before the activity is built, then settles again so the screen's own loads
     * finish before the chart is read.
     */
    private RpTrendsCharts open() {
        app.syncWithServer(null);
        TestServer.settle();
        RpTrendsCharts activity = Robolectric.buildActivity(RpTrendsCharts.class).setup().get();
        TestServer.settle();
        return activity;
    }

    /**
     * Returns the first LineChart child, or null if there is none. In that case points() would
     * fail with a NullPointerException.
     */
    private LineChart chart(RpTrendsCharts activity) {
        ViewGroup holder = activity.findViewById(R.id.chart1);
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof LineChart) return (LineChart) holder.getChildAt(i);
        }
        return null;
    }

    /** "value@hour" of each point handed to the chart. */
    private List<String> points(RpTrendsCharts activity) {
        List<String> out = new ArrayList<>();
        // Only the first data set is read. The value is cast to int, so any fraction is dropped.
        for (Entry e : chart(activity).getData().getDataSets().get(0).getYVals()) {
            out.add((int) e.getVal() + "@" + e.getXIndex());
        }
        return out;
    }

    private String title(RpTrendsCharts activity) {
        return ((TextView) activity.findViewById(R.id.chartTitle)).getText().toString();
    }

    @Test
    public void pointsPerTabAndFilter() {
        LogTestUtil.checkIn(account, "2026-12-01 08:00:00", 4, true);
        LogTestUtil.checkIn(account, "2026-12-02 20:00:00", 8, false);
        ObjectNode craving = StubServer.json().createObjectNode();
        craving.put("local_time", "2026-12-02 14:30:00");
        craving.put("strength_1_to_10", 6);
        account.saveLog(16, craving);
        ObjectNode support = StubServer.json().createObjectNode();
        support.put("local_time", "2026-12-02 21:00:00");
        support.put("how_effective_social_support", 6);
        account.saveLog(31, support);
        RpTrendsCharts activity = open();

        // The two check-ins are 36 hours apart and sit 36 indexes apart, so in this view each
        // index is one hour.
        assertEquals("[4@32, 8@68]", points(activity).toString());
        LineData data = chart(activity).getData();
        assertEquals(72, data.getXVals().size());
        // 1 December 2026 is a Tuesday. Index 37 has an empty label, so not every slot is
        // labelled.
        assertEquals("1st Tue", data.getXVals().get(36));
        assertEquals("", data.getXVals().get(37));
        // The left axis top is 10, even though the largest point is 8.
        assertEquals(10f, chart(activity).getAxisLeft().getAxisMaxValue(), 0);

        activity.findViewById(R.id.showMorning).performClick();
        // The morning filter keeps the 08:00 check-in saved with true. "Other" keeps the 20:00
        // one, whose index moves from 68 to 44, so x indexes depend on the filtered data.
        assertEquals("[4@32]", points(activity).toString());
        activity.findViewById(R.id.showOther).performClick();
        assertEquals("[8@44]", points(activity).toString());

        activity.findViewById(R.id.tabCravingsButton).performClick();
        assertEquals("Your craving and urge strength over time", title(activity));
        // The cravings tab plots strength_1_to_10 from the type-16 log. The social support tab
        // below plots how_effective_social_support from the type-31 log.
        assertEquals("[6@38]", points(activity).toString());

        activity.findViewById(R.id.tabSocialSupportButton).performClick();
        assertEquals("[6@45]", points(activity).toString());
    }

    @Test
    public void emptyAndFailedLoads() {
        // With no logs saved, the title shows the no-data text.
        assertEquals("No data to plot yet", title(open()));

        // commit() writes the base URL synchronously, so it is already stored when the next
        // activity is built and its load fails, leaving a retry dialog.
        app.conf().edit().putString("server_base_url", "http://127.0.0.1:9").commit();
        RpTrendsCharts activity = Robolectric.buildActivity(RpTrendsCharts.class).setup().get();
        TestServer.settle();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stub server is restarted and a check-in is added before retry is pressed. The
        // expected 7@33 shows the retry loads the data again.
        TestServer.start();
        LogTestUtil.checkIn(account, "2026-12-05 09:00:00", 7, true);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals("[7@33]", points(activity).toString());
    }
}
