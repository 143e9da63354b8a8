/*
 * Shows the plan's financial goals as a list that can be reordered by dragging but not sorted, and
 * opens an AddEditGoalFragment to add or edit a goal. Each change of the plan in the shared view
 * model builds the adapter the first time and replaces its entries afterwards. Drag moves swap
 * goals in the live plan, and the plan is saved when a reorder ends or after a delete. No total is
 * shown, since goals carry no value.
 */
package com.teldatia.finances;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.finances.adapter.FinanceListAdapter;
import com.teldatia.finances.adapter.FinanceTypeEntry;
import com.teldatia.jsonmapped.finances.FinancialGoal;
import com.teldatia.jsonmapped.finances.FinancialPlan;
import com.teldatia.util.reorder.OnReorderEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class GoalsListFragment extends AbstractAddFinanceItemListFragment {
    private FinanceListAdapter mAdapter;

    /**
     * Only the name is copied; the display entries have no value set, and a null goal list gives
     * an empty list.
     */
    private ArrayList<FinanceTypeEntry> buildEntries(ArrayList<FinancialGoal> goals) {
        ArrayList<FinanceTypeEntry> entries = new ArrayList<>();
        if (goals == null) {
            return entries;
        }

        for (FinancialGoal g : goals) {
            FinanceTypeEntry entry = new FinanceTypeEntry();
            entry.name = g.name;
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Reorders the view model's plan object in place, and the save follows only in reorderDone.
     */
    private void onItemMove(int fromPosition, int toPosition) {
        FinancialPlan p = mViewModel.getFinances().getValue();
        Collections.swap(p.financialGoals, fromPosition, toPosition);
    }

    private void setupAdapter(FinancialPlan plan) {
        // A tap opens the goal straight in the edit dialog; deleting is done from that dialog.
        mAdapter = new FinanceListAdapter(getContext(), mReorderHelper, buildEntries(plan.financialGoals), (index) -> {
            edit(index);
        }, this::onItemMove);
        binding.recyclerView.setAdapter(mAdapter);
        setAdapter(mAdapter, new OnReorderEventListener() {
            @Override
            public void reorderDone() {
                save(mViewModel.getFinances().getValue());
            }

            @Override
            public void sort() {}
        });
    }

    @Override
    protected void add() {
        AddEditGoalFragment addEditGoalFragment = new AddEditGoalFragment();
        mListener.showDialogFragment(addEditGoalFragment);
    }

    @Override
    protected void delete(int position) {
        if (mViewModel.getFinances().getValue() == null) {
            return;
        }
        FinancialPlan plan = mViewModel.getFinances().getValue();
        // The goal is removed from the in-memory plan before the save starts.
        plan.financialGoals.remove(position);
        save(plan);
    }

    @Override
    protected void edit(Integer position) {
        AddEditGoalFragment goalFragment = new AddEditGoalFragment();
        Bundle args = new Bundle();
        // Uses the dialog's own key constant, so the dialog reads the index it was given.
        args.putInt(AddEditGoalFragment.EDIT_INDEX, position);
        goalFragment.setArguments(args);
        mListener.showDialogFragment(goalFragment);
    }

    @Override
    protected void onFinancialPlanChanged(FinancialPlan plan) {
        if (mAdapter == null) {
            setupAdapter(plan);
        } else {
            mAdapter.setEntries(buildEntries(plan.financialGoals));
        }
    }

    @Override
    protected void setupUI() {
        binding.toolbarLayout.toolbar.setTitle(getString(R.string.financial_goals));
        binding.description.setText(getString(R.string.financial_goal_info_text));
        binding.addButton.setText(getString(R.string.add_goal));
    }

    @Override
    protected boolean isSortable() {
        return false;
    }
}
