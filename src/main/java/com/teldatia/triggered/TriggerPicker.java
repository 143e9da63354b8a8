/*
 * Wraps one activity-result launcher that opens TriggeredLogEntry, either blank through add or
 * with an "editIdentifier" through edit. When that screen returns a positive "triggered_log_id",
 * the log is loaded from the app's database with its crypto key. The listener then receives it
 * together with the log being edited, or null for a new one. The picker must be built while the
 * activity is being created, because registerForActivityResult cannot be called once the activity
 * has started.
 */
package com.teldatia.triggered;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.teldatia.Application;
import com.teldatia.db.TriggeredLog;
import com.teldatia.util.ContextUtil;

/**
 * Opens the trigger log entry for a new trigger or to edit an attached one, and hands back the
 * trigger log it returns ("triggered_log_id"), read from the local store.
 */
public class TriggerPicker {
    public interface OnTriggerLogged {
        void triggerLogged(TriggeredLog log, TriggeredLog edited);
    }

    private final FragmentActivity mActivity;
    private final ActivityResultLauncher<Intent> mLauncher;
    /**
     * Set by add or edit just before launching, and read when the result arrives. Only one pick
     * can be in flight at a time.
     */
    private TriggeredLog mEditing;

    public TriggerPicker(FragmentActivity activity, OnTriggerLogged listener) {
        mActivity = activity;
        mLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            // A cancelled screen, a missing id or an id of zero or less is ignored, and the
            // listener is not called.
            if (data == null || data.getIntExtra("triggered_log_id", -1) <= 0) return;
            Application app = ContextUtil.getApp(mActivity);
            listener.triggerLogged(new TriggeredLog(app.db(), app.dbCryptoKey(),
                    data.getIntExtra("triggered_log_id", -1)), mEditing);
        });
    }

    public void add() {
        mEditing = null;
        mLauncher.launch(new Intent(mActivity, TriggeredLogEntry.class));
    }

    public void edit(TriggeredLog log) {
        mEditing = log;
        mLauncher.launch(new Intent(mActivity, TriggeredLogEntry.class).putExtra("editIdentifier", log.identifier()));
    }
}
