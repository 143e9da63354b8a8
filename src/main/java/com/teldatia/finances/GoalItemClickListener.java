/*
 * Forwards a list item click to the goals fragment, which opens the goal at that position for
 * editing.
 */
package com.teldatia.finances;

import com.teldatia.finances.adapter.AbstractFinancesListAdapter;

public final class GoalItemClickListener implements AbstractFinancesListAdapter.OnItemClickListener {
    public final GoalsListFragment fragment;

    public GoalItemClickListener(GoalsListFragment goalsListFragment) {
        this.fragment = goalsListFragment;
    }

    @Override
    public final void onItemClick(int i) {
        this.fragment.edit(Integer.valueOf(i));
    }
}
