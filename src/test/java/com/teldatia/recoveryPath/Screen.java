package com.teldatia.recoveryPath;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.sahttp.TestServer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: finds shown views by their text and taps them as a user would. */
public final class Screen {
    /** The last shown view with this text (the current survey question's comes last), or null. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        TextView found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) found = t;
            }
        }
        return found;
    }

    /** Taps the view with this text (or the row or clickable view holding it), then lets requests, posted work and layout finish. */
    public static void tap(Activity activity, String text) {
        View v = find(activity, text);
        if (v == null) throw new AssertionError("Nothing shows \"" + text + "\"");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            v = parent;
        }
        v.performClick();
        settle();
    }

    /** The shown dialog (an AppCompat AlertDialog). */
    public static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Taps the row of the shown dialog's list that shows this text; false when no row does. */
    public static boolean choose(String text) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, i);
                settle();
                return true;
            }
        }
        return false;
    }

    public static void settle() {
        TestServer.settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        TestServer.settle();
    }
}
