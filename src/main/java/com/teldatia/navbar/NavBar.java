/*
 * Bottom navigation bar view that inflates its own layout and wires three buttons. Home and More
 * start their screens through open, which does nothing when the current activity is already that
 * screen. Log shows a dialog of the types kept by enabledLogMenuItems. Picking one either runs a
 * check-in on the current activity or starts that type's intent, behind an explainer dialog when
 * one is due. The dialog is kept in logMenu, and an optional LogMenuListener is told when it opens
 * and when it is dismissed.
 */
package com.teldatia.navbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.teldatia.CheckInAble;
import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.R;
import com.teldatia.explainers.LogExplainerType;
import com.teldatia.more.MoreMenu;
import com.teldatia.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar: Home, Log (a menu of the enabled log types) and More.
 */
public class NavBar extends LinearLayout {
    /**
     * Last log dialog shown, kept so isAnyLogMenuVisible can ask whether it is still on screen;
     * null until Log is first pressed.
     */
    private AlertDialog logMenu;
    private LogMenuListener logMenuListener;

    /**
     * Told when the log dialog opens and when it is dismissed, including the dismiss that follows
     * picking an item.
     */
    public interface LogMenuListener {
        void logMenuShown();

        void logMenuHidden();
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nav_bar, this, true);
        findViewById(R.id.navBarHome).setOnClickListener(v -> open(new Intent(getContext(), FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME))));
        findViewById(R.id.navBarLog).setOnClickListener(v -> showLogMenu());
        findViewById(R.id.navBarMore).setOnClickListener(v -> open(new Intent(getContext(), MoreMenu.class)));
    }

    public void setLogMenuListener(LogMenuListener listener) {
        this.logMenuListener = listener;
    }

    public boolean isAnyLogMenuVisible() {
        return logMenu != null && logMenu.isShowing();
    }

    private void open(Intent intent) {
        Activity activity = ContextUtil.findActivity(getContext());
        // If no activity is found, or the activity on screen already is the target, nothing is
        // started, so tapping the current tab does nothing.
        if (activity == null || activity.getClass().getName().equals(intent.getComponent().getClassName())) return;
        // CLEAR_TOP with SINGLE_TOP brings back an instance already in the task and drops those
        // above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    private List<LogMenuItemType> enabledLogMenuItems() {
        List<LogMenuItemType> items = new ArrayList<>();
        for (LogMenuItemType t : LogMenuItemType.values()) {
            // An item is listed only if it is used, has text, has a non-zero icon and is enabled;
            // CHECKIN is exempt from the intent check because logItemChosen can run it through
            // CheckInAble.
            if (t.isUsed() && t.getText(getContext()) != null && t.getIcon() != 0 && t.isEnabled(getContext())
                    && (t == LogMenuItemType.CHECKIN || t.getIntent(getContext()) != null)) {
                items.add(t);
            }
        }
        return items;
    }

    private void showLogMenu() {
        final List<LogMenuItemType> items = enabledLogMenuItems();
        // Resource 0 is passed because getView inflates each row itself; rows are not reused from
        // convertView.
        ArrayAdapter<LogMenuItemType> adapter = new ArrayAdapter<LogMenuItemType>(getContext(), 0, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.log_menu_item, parent, false);
                row.setText(getItem(position).getText(getContext()));
                row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
                return row;
            }
        };
        // The click index maps into the same items list the adapter shows, so which selects the
        // matching type.
        logMenu = new AlertDialog.Builder(getContext())
                .setTitle(R.string.log)
                .setAdapter(adapter, (d, which) -> logItemChosen(items.get(which)))
                .setOnDismissListener(d -> {
                    if (logMenuListener != null) logMenuListener.logMenuHidden();
                })
                .show();
        if (logMenuListener != null) logMenuListener.logMenuShown();
    }

    private void logItemChosen(final LogMenuItemType item) {
        Activity activity = ContextUtil.findActivity(getContext());
        if (activity == null) return;
        // On a CheckInAble screen the check-in runs in place and no activity is started.
        if (item == LogMenuItemType.CHECKIN && activity instanceof CheckInAble) {
            ((CheckInAble) activity).doCheckinNow();
            return;
        }
        final Intent intent = item.getIntent(activity);
        if (item == LogMenuItemType.CHECKIN) {
            // To the home already in the task, if any.
            intent.setPackage(activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // When an explainer is due, the intent starts only from OK, which also marks that
        // explainer type done; closing the dialog any other way starts nothing.
        if (item.needsExplainer(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(item.getText(activity))
                    .setMessage(item.getExplainerType() == LogExplainerType.TRIGGER ? R.string.trigger_explainer : R.string.exercise_explainer)
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        LogMenuItemType.setExplainerDone(activity, item.getExplainerType());
                        activity.startActivity(intent);
                    })
                    .show();
            return;
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }
}
