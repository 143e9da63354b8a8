/*
 * Base activity for log entry. In onCreate it seeds the question config, when the subclass
 * provides one, into an activity-scoped view model. It then adds the subclass's fragment once,
 * with the intent extras as arguments. Back and Up both go through onBackPressed, which may ask
 * before discarding a log. popFragment then pops the fragment back stack or, with none left,
 * finishes the activity.
 */
package com.teldatia.logentry;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.logentry.questionconfig.QuestionConfigViewModel;
import com.teldatia.viewmodel.AllFlavorsViewModelFactory;

/**
 * Hosts a log-entry fragment, handing it the intent extras as arguments. A host that has a question
 * config gives it to the activity-scoped QuestionConfigViewModel before the fragment asks for it.
 */
public abstract class BaseLogEntry extends RRNoDrawActivity implements LogEntryEventListener {

    /**
     * Called only on first creation; the result receives the intent extras as its arguments.
     */
    protected abstract LogEntryFragment getLogEntryFragment();

    public boolean isEdit() {
        return getIntent().hasExtra("editIdentifier");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_entry);
        // Runs before the fragment is added, so the shared view model has its config when the
        // fragment first asks for enabled questions. It runs again on recreation with a freshly
        // created config.
        if (this instanceof HasQuestionConfig) {
            new ViewModelProvider(this, new AllFlavorsViewModelFactory(this))
                    .get(QuestionConfigViewModel.class)
                    .setConfig(((HasQuestionConfig) this).createConfig());
        }
        // After recreation the fragment manager restores the fragment already there, so adding
        // another would duplicate it.
        if (savedInstanceState == null) {
            LogEntryFragment fragment = getLogEntryFragment();
            // Missing extras become an empty bundle, so the fragment's arguments are never null
            // from here.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.log_entry_container, fragment)
                    .commitNow();
        }
    }

    /** Menu items of the host's own; the Up arrow is handled here. */
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Subclass items get the first chance; unhandled ones fall through to the default
        // handling.
        return onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        LogEntryFragment fragment = (LogEntryFragment) getSupportFragmentManager()
                .findFragmentById(R.id.log_entry_container);
        // Asks only at the root fragment, before submit, and once effort is significant. In every
        // other case Back pops straight away.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && fragment != null
                && !fragment.hasClickedSubmit() && fragment.hasSpentSignificantEffort()) {
            safeShowDialog(new AlertDialog.Builder(this)
                    .setMessage(R.string.discard_this_log)
                    .setPositiveButton(R.string.discard, (d, w) -> popFragment())
                    .setNegativeButton(R.string.cancel, null)
                    .create());
            return;
        }
        popFragment();
    }

    @Override
    public void popFragment() {
        // Inner fragments pop first; only at the root does the activity finish with a vertical pop
        // transition.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            transitionPopVertical();
        }
    }
}
