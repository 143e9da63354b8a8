/*
 * Runs the cravings-and-urges log screen. It supplies the question config and the log fragment
 * through its base class's overrides, and handles the fragment's events for skills, triggers and
 * the safety plan. onCreate sets up a view model holding the log's time, triggers and coping
 * tactics; an edit takes its time from the stored log, while a new log defaults to now. Both a
 * saved edit observed from the view model and switchToPostLog end the screen with RESULT_OK and
 * the log id.
 */
package com.teldatia.cravingsandurges;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.R;
import com.teldatia.binding.InjectExtra;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.TriggeredLog;
import com.teldatia.jsonmapped.CopingTactic;
import com.teldatia.logentry.BaseLogEntry;
import com.teldatia.logentry.HasQuestionConfig;
import com.teldatia.logentry.LogEntryFragment;
import com.teldatia.logentry.questionconfig.LogQuestionConfig;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.triggered.TriggerPicker;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

import java.util.ArrayList;
import java.util.Date;

/** Hosts CravingsAndUrgesLogEntryFragment; an edit returns "cravings_and_urges_log_id". */
public class CravingsAndUrgesLogEntry extends BaseLogEntry implements
        HasQuestionConfig,
        CravingsAndUrgesLogEntryEventListener {

    /**
     * Optional extra. In edit mode it is handed to the view model, whose edit log then supplies
     * the time.
     */
    @InjectExtra(value = "editIdentifier", optional = true)
    protected BaseModelIdentifier editIdentifier;

    /**
     * Stays false unless the extra is supplied. It is passed to the view model in onCreate.
     */
    @InjectExtra(value = "isFromDailyCheckin", optional = true)
    protected boolean isFromDailyCheckin = false;

    private CravingsAndUrgesLogEntryFragment mLogEntryFragment;
    private CravingsAndUrgesLogEntryViewModel mLogViewModel;
    private TriggerPicker mTriggerPicker;

    @Override
    public LogQuestionConfig createConfig() {
        return new CravingsAndUrgesLogQuestionConfig(this);
    }

    @Override
    protected LogEntryFragment getLogEntryFragment() {
        // Created lazily and cached, so every call returns the same fragment instance.
        if (mLogEntryFragment == null) {
            mLogEntryFragment = new CravingsAndUrgesLogEntryFragment();
        }
        return mLogEntryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider scopes the view model to this activity, so its state, such as the
        // chosen time, outlives a configuration change.
        mLogViewModel = new ViewModelProvider(this, new RecoveryPathViewModelFactory(this))
                .get(CravingsAndUrgesLogEntryViewModel.class);
        mLogViewModel.setFromDailyCheck(isFromDailyCheckin);
        if (isEdit()) {
            mLogViewModel.setEditIdentifier(editIdentifier);
            // Every emission of the stored log resets the time to that log's local time.
            mLogViewModel.getEditLog().observe(this, log -> mLogViewModel.setWhen(log.localtime()));
        } else if (mLogViewModel.getWhenDate() == null) {
            // A new log gets the current time only when the view model has none yet, so a time
            // kept across recreation is not reset.
            mLogViewModel.setWhen(new Date());
        }
        // A saved edit returns its id to the caller and closes the screen.
        mLogViewModel.editedLogId().observe(this, id -> {
            setResult(RESULT_OK, new Intent().putExtra("cravings_and_urges_log_id", id));
            finish();
        });
        // The picker reports a new or edited triggered log; edited is null for an add.
        mTriggerPicker = new TriggerPicker(this, (log, edited) -> {
            // Removing the edited entry yields its former position, and the replacement is
            // inserted there to keep the order. For example, editing the third entry gives
            // position 2 and the new entry goes back to index 2. A null edit or a negative
            // position appends instead.
            int position = edited == null ? -1 : mLogViewModel.removeTriggeredLog(edited);
            if (position >= 0) mLogViewModel.addTriggeredLog(log, position);
            else mLogViewModel.addTriggeredLog(log);
        });
    }

    @Override
    public void switchToPostLog(String mainActionTitle, Integer logId) {
        // Uses the same extra key as a saved edit, so the caller reads one key either way. logId
        // is an Integer and may be null.
        setResult(RESULT_OK, new Intent().putExtra("cravings_and_urges_log_id", logId));
        finish();
        transitionPopVertical();
    }

    /** The skill tried is named by the user and listed under the question. */
    @Override
    public void switchToCopingSkills() {
        final EditText nameEdit = new EditText(this);
        safeShowDialog(new AlertDialog.Builder(this)
                .setTitle(R.string.which_skill_did_you_try)
                .setView(nameEdit)
                .setPositiveButton(R.string.done, (d, w) -> {
                    String name = nameEdit.getText().toString().trim();
                    // Blank or whitespace-only input closes the dialog without adding a tactic.
                    if (name.isEmpty()) return;
                    CopingTactic tactic = new CopingTactic();
                    tactic.name = name;
                    // Copies the current list, appends the new tactic, then hands the whole new
                    // list to the view model instead of changing the list it holds.
                    ArrayList<CopingTactic> tactics = new ArrayList<>(mLogViewModel.getCopingTacticsValue());
                    tactics.add(tactic);
                    mLogViewModel.setCopingTactics(tactics);
                })
                .setNegativeButton(R.string.cancel, null)
                .create());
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
        // Opens the safety plan read-only through its view-only extra, with the vertical push
        // transition.
        startActivity(new Intent(this, SafetyPlanActivity.class).putExtra(SafetyPlanActivity.VIEW_ONLY_EXTRA, true));
        transitionPushVertical();
    }
}
