/*
 * Drives the finances screen through its asset, bill and goal sections, each opened from a row of
 * the top list into a fragment. Additions and edits happen in a dialog fragment stacked above that
 * section. The private helpers encode this layout: the section fragment sits at index 0 of the
 * fragment manager and an open dialog at index 1. Rows are reached only after forcing a measure
 * and layout, and each save is followed by settling the stub server. The tests cover totals, sort
 * order that survives reopening, the edit and delete sheet, goal validation, and the retry offered
 * after a save fails.
 */
package com.teldatia.finances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.sahttp.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FinancesActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private FinancesActivity open() {
        FinancesActivity activity = Robolectric.buildActivity(FinancesActivity.class).setup().get();
        TestServer.settle();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that were never laid out, so the list
     * is measured and laid out into a 1000 by 2000 area first.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Row 0 opens assets, 1 bills and 2 goals, as the tests use them. The new section is the only
     * fragment, index 0.
     */
    private static Fragment openSection(FinancesActivity activity, int position) {
        row(activity.findViewById(R.id.recycler_view), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The main looper clock is advanced one second before tapping add. The dialog fragment that
     * opens becomes index 1, above the section.
     */
    private static DialogFragment tapAdd(FinancesActivity activity, Fragment list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.requireView().findViewById(R.id.add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    private static void done(DialogFragment dialog) {
        dialog.requireView().findViewById(R.id.done_button).performClick();
        TestServer.settle();
    }

    @Test
    public void addedAssetsAreTotalledSortedAndSurviveReopening() {
        FinancesActivity activity = open();
        Fragment assets = openSection(activity, 0);
        for (String[] item : new String[][]{{"Car", "1500"}, {"Savings", "250"}}) {
            DialogFragment add = tapAdd(activity, assets);
            ((TextView) add.requireView().findViewById(R.id.desc)).setText(item[0]);
            ((TextView) add.requireView().findViewById(R.id.amount)).setText(item[1]);
            done(add);
        }
        String total = activity.getString(R.string.total_colon_x, NumberFormat.getCurrencyInstance().format(1750));
        assertEquals(total, ((TextView) assets.requireView().findViewById(R.id.sum)).getText().toString());

        Toolbar toolbar = assets.requireView().findViewById(R.id.toolbar);
        // After the sort action, reopening shows Savings first, so the sort order is stored rather
        // than only shown.
        toolbar.getMenu().performIdentifierAction(R.id.sort_menu_item, 0);
        TestServer.settle();

        FinancesActivity reopened = open();
        Fragment again = openSection(reopened, 0);
        RecyclerView rows = again.requireView().findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Savings", ((TextView) row(rows, 0).findViewById(R.id.name)).getText().toString());

        // Savings is edited down to 500 through the sheet's Edit, then row 1 (Car) is removed with
        // Delete. That leaves one row and a total of 500.
        pick(reopened, row(rows, 0), 0);
        DialogFragment edit = (DialogFragment) reopened.getSupportFragmentManager().findFragmentByTag("AddEditAssetFragment");
        ((TextView) edit.requireView().findViewById(R.id.amount)).setText("500");
        done(edit);
        pick(reopened, row(rows, 1), 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.total_colon_x, NumberFormat.getCurrencyInstance().format(500)),
                ((TextView) again.requireView().findViewById(R.id.sum)).getText().toString());
    }

    /** Taps a row and picks Edit (0) or Delete (1) in the sheet it opens. */
    private static void pick(FinancesActivity activity, View row, int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ButtonBottomSheetFragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) sheet.getView()).getChildAt(button).performClick();
        TestServer.settle();
    }

    @Test
    public void goalsAreAddedTypedOrFromTheListRenamedAndDeleted() {
        FinancesActivity activity = open();
        Fragment goals = openSection(activity, 2);
        DialogFragment add = tapAdd(activity, goals);
        // Choosing to type one's own goal and pressing done with an empty field shows a refusal
        // dialog with the goal_cannot_be_empty message. The add dialog stays open for another try.
        add.requireView().findViewById(R.id.own_button).performClick();
        done(add);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(activity.getString(R.string.goal_cannot_be_empty),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.dismiss();

        ((TextView) add.requireView().findViewById(R.id.goal_edit)).setText("Pay off the car");
        done(add);
        RecyclerView rows = goals.requireView().findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Pay off the car", ((TextView) row(rows, 0).findViewById(R.id.name)).getText().toString());

        DialogFragment fromList = tapAdd(activity, goals);
        // Ticking the first stock goal adds a row whose name is that checkbox's text, placed after
        // the typed goal.
        CheckBox first = (CheckBox) ((ViewGroup) fromList.requireView().findViewById(R.id.checkbox_container)).getChildAt(0);
        first.setChecked(true);
        done(fromList);
        assertEquals(first.getText().toString(), ((TextView) row(rows, 1).findViewById(R.id.name)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping a goal row opens the edit dialog directly as fragment 1, with no bottom sheet in
        // between. The same dialog also offers delete.
        row(rows, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(1);
        ((TextView) edit.requireView().findViewById(R.id.goal_edit)).setText("Pay off the loan");
        done(edit);
        assertEquals("Pay off the loan", ((TextView) row(rows, 0).findViewById(R.id.name)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(rows, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(1);
        edit.requireView().findViewById(R.id.delete_button).performClick();
        TestServer.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aFailedSaveOffersRetry() {
        FinancesActivity activity = open();
        Fragment bills = openSection(activity, 1);
        Application.getConf(activity).edit().putString("server_base_url", "http://127.0.0.1:1").commit();
        DialogFragment add = tapAdd(activity, bills);
        ((TextView) add.requireView().findViewById(R.id.desc)).setText("Rent");
        done(add);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(activity.getString(R.string.retry), ((AlertDialog) retry).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Restoring a working base URL before pressing retry lets the same request succeed. No new
        // dialog appears, and the add dialog is gone, leaving only the section fragment.
        Application.getConf(activity).edit().putString("server_base_url", TestServer.start().baseUrl()).commit();
        ((AlertDialog) retry).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.settle();
        assertEquals(retry, ShadowDialog.getLatestDialog());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        RecyclerView rows = bills.requireView().findViewById(R.id.recycler_view);
        assertEquals("Rent", ((TextView) row(rows, 0).findViewById(R.id.name)).getText().toString());
    }
}
