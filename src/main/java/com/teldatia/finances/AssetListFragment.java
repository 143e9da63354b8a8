/*
 * Shows the plan's assets as a reorderable list with a currency total, and hands add and edit to
 * an AddEditAssetFragment dialog. Each change of the plan in the shared view model either builds
 * the adapter, the first time, or replaces its entries. Drag moves swap entries in the live plan's
 * asset list, and the plan is saved when the reorder ends, when the list is sorted, or after a
 * delete.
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

public class AssetListFragment extends AbstractAddFinanceItemListFragment {

    private FinanceListAdapter mAdapter;

    /**
     * Copies only name and value into display entries; a null asset list gives an empty list.
     */
    private ArrayList<FinanceTypeEntry> buildEntries(ArrayList<MoneyEntry> moneyEntries) {
        ArrayList<FinanceTypeEntry> entries = new ArrayList<>();
        if (moneyEntries == null) {
            return entries;
        }

        for (MoneyEntry e : moneyEntries) {
            FinanceTypeEntry entry = new FinanceTypeEntry();
            entry.name = e.name;
            entry.value = e.value;
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Swaps entries in the plan object the view model holds, so the in-memory order follows the
     * drag at once; reorderDone sends it to the server.
     */
    private void onItemMove(int fromPosition, int toPosition) {
        FinancialPlan p = mViewModel.getFinances().getValue();
        Collections.swap(p.assets, fromPosition, toPosition);
    }

    private void setupAdapter(FinancialPlan plan) {
        // Tapping a row goes to showEditOrDelete, which lets the user choose between editing and
        // deleting.
        mAdapter = new FinanceListAdapter(getContext(), mReorderHelper, buildEntries(plan.assets), this::showEditOrDelete, this::onItemMove);
        binding.recyclerView.setAdapter(mAdapter);
        setAdapter(mAdapter, new OnReorderEventListener() {
            @Override
            public void reorderDone() {
                save(mViewModel.getFinances().getValue());
            }

            @Override
            public void sort() {
                FinancialPlan plan = mViewModel.getFinances().getValue();
                if (plan.assets != null) {
                    // Sorts by MoneyEntry's natural ordering, then saves; with no asset list,
                    // nothing is sorted or saved.
                    Collections.sort(plan.assets);
                    save(plan);
                }
            }
        });
    }

    @Override
    protected void add() {
        AddEditAssetFragment addEditAssetFragment = new AddEditAssetFragment();
        mListener.showDialogFragment(addEditAssetFragment);
    }

    @Override
    protected void delete(int position) {
        if (mViewModel.getFinances().getValue() == null) {
            return;
        }
        FinancialPlan plan = mViewModel.getFinances().getValue();
        // Removes by position from the live plan before saving, so the list changes even if the
        // save then fails.
        plan.assets.remove(position);
        save(plan);
    }

    @Override
    protected void edit(Integer position) {
        AddEditAssetFragment assetFragment = new AddEditAssetFragment();
        Bundle args = new Bundle();
        // The index is passed under a literal key string.
        args.putInt("edit_index", position);
        assetFragment.setArguments(args);
        mListener.showDialogFragment(assetFragment);
    }

    @Override
    protected void onFinancialPlanChanged(FinancialPlan plan) {
        if (mAdapter == null) {
            setupAdapter(plan);
        } else {
            mAdapter.setEntries(buildEntries(plan.assets));
        }

        binding.sum.setVisibility(View.VISIBLE);
        // The total is shown in the default locale's currency format; a sum of 1500 in a US
        // English locale reads as $1,500.00.
        Integer sum = plan.getSum(plan.assets);
        binding.sum.setText(getString(R.string.total_colon_x, NumberFormat.getCurrencyInstance().format(sum)));
    }

    @Override
    protected void setupUI() {
        binding.toolbarLayout.toolbar.setTitle(getString(R.string.assets));
        binding.description.setText(getString(R.string.assets_info_text));
        binding.addButton.setText(getString(R.string.add_asset));
    }
}
