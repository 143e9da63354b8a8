/*
 * Shows the plan's monthly bills as a reorderable list with a currency total, and hands add and
 * edit to an AddEditBillFragment dialog. Each change of the plan in the shared view model either
 * creates the adapter, the first time, or swaps in new entries. Drag moves swap bills in the live
 * plan, and the plan is saved when a reorder finishes, after a sort, or after a delete.
 */
package com.teldatia.finances;

import android.os.Bundle;
import android.view.View;

import com.teldatia.R;
import com.teldatia.finances.adapter.FinanceListAdapter;
import com.teldatia.finances.adapter.FinanceTypeEntry;
import com.teldatia.jsonmapped.finances.FinancialPlan;
import com.teldatia.jsonmapped.finances.MoneyEntry;
import com.teldatia.util.reorder.OnReorderEventListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

public class BillListFragment extends AbstractAddFinanceItemListFragment {
    private FinanceListAdapter mAdapter;

    /**
     * Builds display rows from name and value only; a null bill list yields no rows.
     */
    private ArrayList<FinanceTypeEntry> buildEntries(ArrayList<MoneyEntry> entries) {
        ArrayList<FinanceTypeEntry> financeTypeEntries = new ArrayList<>();
        if (entries == null) {
            return financeTypeEntries;
        }

        for (MoneyEntry e : entries) {
            FinanceTypeEntry entry = new FinanceTypeEntry();
            entry.name = e.name;
            entry.value = e.value;
            financeTypeEntries.add(entry);
        }
        return financeTypeEntries;
    }

    /**
     * Changes the order of the view model's own plan object in place, and only reorderDone sends
     * it to the server.
     */
    private void onItemMove(int fromPosition, int toPosition) {
        FinancialPlan p = mViewModel.getFinances().getValue();
        Collections.swap(p.bills, fromPosition, toPosition);
    }

    private void setupAdapter(FinancialPlan plan) {
        // A row tap opens showEditOrDelete, so the user picks between editing and removing.
        mAdapter = new FinanceListAdapter(getContext(), mReorderHelper, buildEntries(plan.bills), this::showEditOrDelete, this::onItemMove);
        binding.recyclerView.setAdapter(mAdapter);
        setAdapter(mAdapter, new OnReorderEventListener() {
            @Override
            public void reorderDone() {
                save(mViewModel.getFinances().getValue());
            }

            @Override
            public void sort() {
                FinancialPlan plan = mViewModel.getFinances().getValue();
                if (plan.bills != null) {
                    // Uses MoneyEntry's natural ordering; when bills is null, the sort and the
                    // save are both skipped.
                    Collections.sort(plan.bills);
                    save(plan);
                }
            }
        });
    }

    @Override
    protected void add() {
        AddEditBillFragment addEditBillFragment = new AddEditBillFragment();
        mListener.showDialogFragment(addEditBillFragment);
    }

    @Override
    protected void delete(int position) {
        if (mViewModel.getFinances().getValue() == null) {
            return;
        }
        FinancialPlan plan = mViewModel.getFinances().getValue();
        // The bill leaves the in-memory plan before the save, whatever the save's outcome.
        plan.bills.remove(position);
        save(plan);
    }

    @Override
    protected void edit(Integer position) {
        AddEditBillFragment billFragment = new AddEditBillFragment();
        Bundle args = new Bundle();
        // The position travels under a literal key string.
        args.putInt("edit_index", position);
        billFragment.setArguments(args);
        mListener.showDialogFragment(billFragment);
    }

    @Override
    protected void onFinancialPlanChanged(FinancialPlan plan) {
        if (mAdapter == null) {
            setupAdapter(plan);
        } else {
            mAdapter.setEntries(buildEntries(plan.bills));
        }

        binding.sum.setVisibility(View.VISIBLE);
        // The total is formatted as currency in the default locale, for example 250 shows as
        // $250.00 in a US English locale.
        Integer sum = plan.getSum(plan.bills);
        binding.sum.setText(getString(R.string.total_colon_x, NumberFormat.getCurrencyInstance().format(sum)));
    }

    @Override
    protected void setupUI() {
        binding.toolbarLayout.toolbar.setTitle(getString(R.string.monthly_bills));
        binding.description.setText(getString(R.string.monthly_bills_info_text));
        binding.addButton.setText(getString(R.string.add_bill));
    }
}
