/*
 * One named goal in a FinancialPlan's financialGoals list.
 */
package com.teldatia.jsonmapped.finances;

public class FinancialGoal {
    public String name;
}
