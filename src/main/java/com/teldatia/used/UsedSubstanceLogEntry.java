/*
 * Activity for logging substance use, or editing a use log, with the question form supplied by
 * UsedSubstanceLogEntryFragment and UsedSubstanceLogQuestionConfig. The shared
 * UsedSubstanceLogEntryViewModel carries the edit target, the log's time and the attached trigger
 * logs. Saving makes the view model emit the log id, which the activity returns as its result
 * before closing. Trigger logs are added or replaced through a TriggerPicker, and the safety plan
 * opens view-only on top.
 */
package com.teldatia.used;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.teldatia.binding.InjectExtra;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.TriggeredLog;
import com.teldatia.logentry.BaseLogEntry;
import com.teldatia.logentry.HasQuestionConfig;
import com.teldatia.logentry.LogEntryFragment;
import com.teldatia.logentry.questionconfig.LogQuestionConfig;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.triggered.TriggerPicker;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

/**
 * Hosts UsedSubstanceLogEntryFragment; its extras ("no_post_log", "editIdentifier") become the
 * fragment's arguments. An edit returns "used_substance_log_id".
 */
public class UsedSubstanceLogEntry extends BaseLogEntry implements
        HasQuestionConfig,
        UsedSubstanceLogEventListener {

    @InjectExtra(value = "editIdentifier", optional = true)
    protected BaseModelIdentifier editIdentifier;

    private UsedSubstanceLogEntryFragment mLogEntryFragment;
    private UsedSubstanceLogEntryViewModel mLogViewModel;
    private TriggerPicker mTriggerPicker;

    @Override
    public LogQuestionConfig createConfig() {
        return new UsedSubstanceLogQuestionConfig(this);
    }

    @Override
    protected LogEntryFragment getLogEntryFragment() {
        // Created once and then reused, so every request gets the same fragment instance.
        if (mLogEntryFragment == null) {
            mLogEntryFragment = new UsedSubstanceLogEntryFragment();
        }
        return mLogEntryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this activity, so the fragment can get the same view model instance.
        mLogViewModel = new ViewModelProvider(this, new RecoveryPathViewModelFactory(this))
                .get(UsedSubstanceLogEntryViewModel.class);
        if (isEdit()) {
            mLogViewModel.setEditIdentifier(editIdentifier);
            // When the edited log loads, its local time becomes the form's time.
            mLogViewModel.getEditLog().observe(this, log -> mLogViewModel.setWhen(log.localtime()));
        }
        // Returns the saved log's id to the caller, then closes the screen.
        mLogViewModel.editedLogId().observe(this, id -> {
            setResult(RESULT_OK, new Intent().putExtra("used_substance_log_id", id));
            finish();
        });
        // Built in onCreate because its result launcher must be registered before the activity
        // starts.
        mTriggerPicker = new TriggerPicker(this, (log, edited) -> {
            // An edited trigger log is replaced at the position it held. For example, if the old
            // log was at index 2, the new one goes to index 2. A new trigger, or an edited log
            // that is no longer found, is appended.
            int position = edited == null ? -1 : mLogViewModel.removeTriggeredLog(edited);
            if (position >= 0) mLogViewModel.addTriggeredLog(log, position);
            else mLogViewModel.addTriggeredLog(log);
        });
    }

    @Override
    public void switchToPostLog(String mainActionTitle, Integer logId) {
        // Instead of opening a post-log screen, this returns the log id and closes, with a
        // vertical pop transition.
        setResult(RESULT_OK, new Intent().putExtra("used_substance_log_id", logId));
        finish();
        transitionPopVertical();
    }

    @Override
    public void switchToAddTrigger() {
        mTriggerPicker.add();
    }

    @Override
    public void switchToEditTrigger(TriggeredLog triggeredLog) {
        mTriggerPicker.edit(triggeredLog);
    }

    @Override
    public void switchToSafetyPlan() {
        startActivity(new Intent(this, SafetyPlanActivity.class).putExtra(SafetyPlanActivity.VIEW_ONLY_EXTRA, true));
        transitionPushVertical();
    }
}
