package com.teldatia.jsonmapped.finances;

import java.util.ArrayList;

/**
 * The user's whole financial plan, saved and loaded as one object.
 */
public class FinancialPlan {
    public ArrayList<MoneyEntry> assets;
    public ArrayList<MoneyEntry> bills;
    public ArrayList<FinancialGoal> financialGoals;

    /**
     * Adds up the values of the entries; a missing list or value counts as 0.
     */
    public Integer getSum(ArrayList<MoneyEntry> entries) {
        int sum = 0;
        if (entries != null) {
            for (MoneyEntry e : entries) {
                if (e.value != null) {
                    sum += e.value;
                }
            }
        }
        return sum;
    }
}
