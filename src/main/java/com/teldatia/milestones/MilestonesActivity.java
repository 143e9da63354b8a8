/*
 * Observes the view model's milestones, keeping the latest response for the library dialog and
 * checking it for a milestone not yet celebrated. Each MilestonesEventListener callback opens an
 * AlertDialog through safeShowDialog. Saving a note or milestone posts through the view model, and
 * reloadWhenDone then reloads the list on success or offers a retry on failure. Reloads reuse the
 * same LiveData, so the observer set in onCreate receives every new response.
 */
package com.teldatia.milestones;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.milestones.CompletedMilestone;
import com.teldatia.jsonmapped.milestones.MilestonesResponse;
import com.teldatia.jsonmapped.milestones.UncompletedMilestone;
import com.teldatia.util.DateHelper;
import com.teldatia.util.LiveDataUtils;
import com.teldatia.viewmodel.AllFlavorsViewModelFactory;
import com.teldatia.viewmodel.RequestState;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import androidx.lifecycle.LiveData;

/**
 * Hosts MilestonesListFragment and its dialogs. The newest reached milestone is celebrated
 * (confetti and parade) once; conf "milestones_celebrated" keeps the ids already celebrated.
 */
public class MilestonesActivity extends RRNoDrawActivity implements MilestonesEventListener {
    private MilestonesViewModel mViewModel;
    private MilestonesResponse mLatest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestones);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would give a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new MilestonesListFragment()).commitNow();
        }
        setupActivity(getString(R.string.milestones));
        mViewModel = ViewModelProviders.of(this, new AllFlavorsViewModelFactory(this)).get(MilestonesViewModel.class);
        mViewModel.getMilestones().observe(this, r -> {
            // A failed load delivers null, which is ignored so mLatest keeps the last good
            // response.
            if (r != null) {
                mLatest = r;
                celebrateIfNew(r);
            }
        });
    }

    private void celebrateIfNew(MilestonesResponse r) {
        boolean celebrate = false;
        if (r.completedMilestones != null && !r.completedMilestones.isEmpty()) {
            // Copied because a set from getStringSet must not be changed in place; add returns
            // false for an id already stored, so the celebration runs once per id. Only the
            // milestone at index 0 is checked, e.g. stored {"3"} with first id 7 sets celebrate to
            // true and stores {"3","7"}.
            Set<String> done = new HashSet<>(app.conf().getStringSet("milestones_celebrated", new HashSet<>()));
            celebrate = done.add(Integer.toString(r.completedMilestones.get(0).milestoneId));
            app.conf().edit().putStringSet("milestones_celebrated", done).apply();
        }
        if (celebrate) {
            // The celebration views are only made visible here, never hidden again.
            findViewById(R.id.confetti).setVisibility(View.VISIBLE);
            findViewById(R.id.paradeGif).setVisibility(View.VISIBLE);
        }
    }

    private void reloadWhenDone(LiveData<RequestState> state, Runnable retry) {
        // Reacts to the first state posted. On success, getMilestones() starts a reload whose
        // result reaches the observer from onCreate.
        LiveDataUtils.observeOnce(this, state, s -> {
            if (s.isSuccess) {
                mViewModel.getMilestones();
            } else {
                // The retry repeats the whole request, which again passes through reloadWhenDone.
                GenericNetworkFailureDialog.createDialog(this, retry::run).show();
            }
        });
    }

    @Override
    public void addUncompletedMilestoneNote(UncompletedMilestone milestone) {
        EditText edit = new EditText(this);
        safeShowDialog(new AlertDialog.Builder(this)
                .setTitle(R.string.add_note)
                .setView(edit)
                .setPositiveButton(R.string.save, (d, w) -> {
                    String note = edit.getText().toString().trim();
                    // Blank or whitespace-only notes are dropped without sending a request.
                    if (!note.isEmpty()) {
                        addNote(milestone, note);
                    }
                })
                .setNegativeButton(R.string.cancel, null).create());
    }

    private void addNote(UncompletedMilestone milestone, String note) {
        reloadWhenDone(mViewModel.addNote(milestone, note), () -> addNote(milestone, note));
    }

    @Override
    public void showCompletedMilestone(Bundle args) {
        CompletedMilestone m = args.getParcelable("completed_milestone_arg");
        safeShowDialog(new AlertDialog.Builder(this)
                .setTitle(m.name)
                .setMessage(m.getComparativeDateString(this) + (m.description == null ? "" : "\n\n" + m.description))
                .setPositiveButton(R.string.ok, null).create());
    }

    @Override
    public void showLibraryCategories(boolean addToBackStack) {
        // Nothing is shown until a response with a library has loaded.
        if (mLatest == null || mLatest.library == null) {
            return;
        }
        final ArrayList<UncompletedMilestone> library = mLatest.library;
        String[] names = new String[library.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = library.get(i).name;
        }
        safeShowDialog(new AlertDialog.Builder(this)
                .setTitle(R.string.add_from_library)
                .setItems(names, (d, which) -> save(library.get(which)))
                .setNegativeButton(R.string.cancel, null).create());
    }

    @Override
    public void addEditUncompletedMilestone(UncompletedMilestone milestone) {
        // A null milestone means adding, so a new UncompletedMilestone is filled in.
        final UncompletedMilestone m = milestone != null ? milestone : new UncompletedMilestone();
        if (m.targetLocalDate == null) {
            // Defaults the target to 30 days ahead: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms,
            // which exceeds int's maximum of 2,147,483,647, hence the long literal 30L.
            m.targetLocalDate = DateHelper.dateString(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        }
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(this);
        name.setHint(R.string.milestone_name);
        name.setText(m.name);
        EditText description = new EditText(this);
        description.setHint(R.string.milestone_description);
        description.setText(m.description);
        form.addView(name);
        form.addView(description);
        safeShowDialog(new AlertDialog.Builder(this)
                .setTitle(milestone == null ? R.string.add_your_own : R.string.edit_milestone)
                .setView(form)
                .setPositiveButton(R.string.save, (d, w) -> {
                    // An empty name closes the dialog without saving, and the typed text is lost.
                    if (name.getText().toString().trim().isEmpty()) {
                        return;
                    }
                    // m is changed in place, so an existing milestone object takes the new name
                    // and description before the save has succeeded.
                    m.name = name.getText().toString().trim();
                    m.description = description.getText().toString().trim();
                    save(m);
                })
                .setNegativeButton(R.string.cancel, null).create());
    }

    private void save(UncompletedMilestone m) {
        reloadWhenDone(mViewModel.saveUncompletedMilestone(m), () -> save(m));
    }
}
