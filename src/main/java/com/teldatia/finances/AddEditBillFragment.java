/*
 * Reuses the asset dialog's load, validate and save flow unchanged, swapping only the list it
 * edits (the plan's bills, created when absent) and the add and edit titles.
 */
package com.teldatia.finances;

import com.teldatia.R;
import com.teldatia.jsonmapped.finances.FinancialPlan;
import com.teldatia.jsonmapped.finances.MoneyEntry;

import java.util.ArrayList;

/**
 * The asset dialog applied to the plan's monthly bills.
 */
public class AddEditBillFragment extends AddEditAssetFragment {
    @Override
    protected ArrayList<MoneyEntry> entries(FinancialPlan plan) {
        if (plan.bills == null) {
            plan.bills = new ArrayList<>();
        }
        return plan.bills;
    }

    @Override
    protected int title() {
        return isEdit() ? R.string.edit_bill : R.string.add_bill;
    }
}
