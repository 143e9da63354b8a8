/*
 * Runs a full-screen dialog that either adds financial goals or edits or deletes one existing
 * goal, chosen by whether an index argument was passed. In add mode the user picks default goals
 * that the plan does not yet hold, or types their own goal. It works on the plan delivered by the
 * activity-scoped FinancesViewModel, changes the goal list in place, and sends the whole plan back
 * through the view model. The dialog closes only after the save reports success; a failure offers
 * a retry.
 */
package com.teldatia.finances;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.R;
import com.teldatia.databinding.FragmentAddFinancialGoalBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.finances.FinancialGoal;
import com.teldatia.jsonmapped.finances.FinancialPlan;
import com.teldatia.util.LiveDataUtils;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AddEditGoalFragment extends DialogFragment {

    /**
     * Argument key for the position of the goal to edit; list screens pass it to open this dialog
     * in edit mode.
     */
    public static final String EDIT_INDEX = "edit_index";
    protected FinancesViewModel mViewModel;
    protected FinancialPlan mFinancialPlan;
    protected FragmentAddFinancialGoalBinding binding;
    /**
     * Null means add mode; otherwise it holds the position of the goal being edited in the plan's
     * goal list.
     */
    private Integer mEditIndex;

    /**
     * If the index is past the end of the list, or there is no list, this returns without saving,
     * so the dialog stays open.
     */
    private void delete() {
        if (mFinancialPlan.financialGoals == null || mFinancialPlan.financialGoals.size() <= mEditIndex) {
            return;
        }
        // The cast picks remove(int index); passing the Integer would call remove(Object) and look
        // for an equal element instead.
        mFinancialPlan.financialGoals.remove((int) mEditIndex);
        saveFinances();
    }

    /**
     * Offers only the defaults not already used as goal names, matched by exact string; with six
     * defaults and two already in the plan, four checkboxes appear.
     */
    private ArrayList<String> getCheckboxStrings() {
        Set<String> existingGoals = new HashSet<>();

        if (mFinancialPlan.financialGoals != null) {
            for (FinancialGoal o : mFinancialPlan.financialGoals) {
                existingGoals.add(o.name);
            }
        }

        ArrayList<String> checkboxes = new ArrayList<>();
        for (String s : getDefaultGoals()) {
            if (!existingGoals.contains(s)) {
                checkboxes.add(s);
            }
        }

        return checkboxes;
    }

    /**
     * The order here sets the order of the checkboxes, and the strings are compared by value
     * against saved goal names.
     */
    private ArrayList<String> getDefaultGoals() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.create_and_stick_to_a_budget));
        list.add(getString(R.string.work_toward_a_consistent_income_stream));
        list.add(getString(R.string.open_a_checking_account));
        list.add(getString(R.string.find_enjoyment_out_of_free));
        list.add(getString(R.string.get_debt_under_control));
        list.add(getString(R.string.live_on_less_than_earn));
        return list;
    }

    private boolean isEdit() {
        return mEditIndex != null;
    }

    /**
     * The checks run in order: editing in place, then one typed goal, then one new goal for each
     * ticked checkbox. The text is trimmed, but validate has already rejected a field that is
     * completely empty.
     */
    private void save() {
        if (mFinancialPlan.financialGoals == null) {
            mFinancialPlan.financialGoals = new ArrayList<>();
        }

        // The bounds check keeps get() inside the list; an edit index past the end falls through
        // to the add branches.
        if (isEdit() && mFinancialPlan.financialGoals.size() >= mEditIndex + 1) {
            mFinancialPlan.financialGoals.get(mEditIndex).name = binding.goalEdit.getText().toString().trim();
        } else if (binding.listOrYoursSelector.getCheckedRadioButtonId() == R.id.own_button) {
            FinancialGoal g = new FinancialGoal();
            g.name = binding.goalEdit.getText().toString().trim();
            mFinancialPlan.financialGoals.add(g);
        } else{
            for (String goal : binding.checkboxContainer.getCheckedTexts()) {
                FinancialGoal g = new FinancialGoal();
                g.name = goal;
                mFinancialPlan.financialGoals.add(g);
            }
        }

        saveFinances();
    }

    /**
     * The observer is attached before the request is sent so it sees the result, and observeOnce
     * drops it after one value. A retry calls this method again, which observes the fresh stream
     * the view model sets up after each result.
     */
    private void saveFinances() {
        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);
        // The observer is tied to the view lifecycle, so a result that arrives after the view is
        // destroyed is not delivered here.
        LiveDataUtils.observeOnce(getViewLifecycleOwner(), mViewModel.getSaveResult(), (requestResult) -> {
            binding.throbberLayout.throbber.setVisibility(View.GONE);
            if (requestResult == FinancesViewModel.RequestResult.SUCCESS) {
                dismiss();
            } else {
                GenericNetworkFailureDialog.createDialog(getContext(), () -> {
                    saveFinances();
                }).show();
            }
        });
        mViewModel.saveFinances(mFinancialPlan);
    }

    /**
     * Appends one checkbox for each offered default and removes none, so the container grows each
     * time this runs.
     */
    private void updateCheckboxes() {
        for (String goal : getCheckboxStrings()) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(goal);
            binding.checkboxContainer.addCheckbox(checkBox);
        }
    }

    private void updateForEdit() {
        if (mFinancialPlan.financialGoals == null || mFinancialPlan.financialGoals.size() <= mEditIndex) {
            return;
        }
        FinancialGoal savedGoal = mFinancialPlan.financialGoals.get(mEditIndex);
        binding.goalEdit.setText(savedGoal.name);
    }

    /**
     * The empty check runs only while the text field is visible; in list mode nothing is checked,
     * and ticking no boxes saves the plan unchanged.
     */
    private boolean validate() {
        String errorMessage = null;

        if (binding.goalEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(binding.goalEdit.getText())) {
            errorMessage = getString(R.string.goal_cannot_be_empty);
        }

        if (errorMessage != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setMessage(errorMessage).setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        // The key is checked before reading because getInt returns 0 for a missing key, which
        // would look like an edit of the first goal.
        if (getArguments() != null && getArguments().containsKey(EDIT_INDEX)) {
            mEditIndex = getArguments().getInt(EDIT_INDEX);
        }

        // Scoping to the activity gives this dialog the same view model instance, and so the same
        // plan object, as other fragments in that activity that use the same provider.
        mViewModel = new ViewModelProvider(getActivity(), new RecoveryPathViewModelFactory(getActivity())).get(FinancesViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style makes the dialog fill the screen, and the title bar is removed before any
        // content is set.
        Dialog dialog = new Dialog(getContext(), R.style.DialogFullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAddFinancialGoalBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // save and delete read mFinancialPlan, so they depend on this observer having delivered a
        // plan. Each new value of the plan refills the form for the current mode.
        mViewModel.getFinances().observe(getViewLifecycleOwner(), (plan) -> {
            mFinancialPlan = plan;

            if (isEdit()) {
                updateForEdit();
            } else {
                updateCheckboxes();
            }
        });

        // The mode is fixed in onCreate, so the title and the visible widgets are set once here,
        // not in the observer.
        binding.toolbarLayout.toolbar.setTitle(isEdit() ? R.string.edit_goal : R.string.add_goal);
        if (isEdit()) {
            binding.listOrYoursSelector.setVisibility(View.GONE);
            binding.checkboxContainer.setVisibility(View.GONE);
            binding.goalEdit.setVisibility(View.VISIBLE);

            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddEditGoalFragment.this.delete();
                }
            });
        } else {
            binding.checkboxContainer.setVisibility(View.VISIBLE);
            binding.goalEdit.setVisibility(View.GONE);

            binding.deleteButton.setVisibility(View.GONE);

            // List mode is checked before the listener is attached, so the listener does not fire
            // for this first selection; the visibility set just above already matches list mode.
            binding.listOrYoursSelector.check(R.id.list_button);
            binding.listOrYoursSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    if (id == R.id.list_button) {
                        binding.checkboxContainer.setVisibility(View.VISIBLE);
                        binding.goalEdit.setVisibility(View.GONE);
                    } else {
                        binding.checkboxContainer.setVisibility(View.GONE);
                        binding.goalEdit.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The dialog closes from saveFinances when the save succeeds, not here.
        binding.doneButton.setOnClickListener((v) -> {
            if (validate()) {
                save();
            }
        });

    }
}
