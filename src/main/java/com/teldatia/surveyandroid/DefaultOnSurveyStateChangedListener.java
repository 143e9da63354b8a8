/*
 * Rebinds the whole survey list after each change and scrolls to its last row. Back requests go to
 * the survey state when the adapter is a SurveyQuestionAdapter.
 */
package com.teldatia.surveyandroid;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refreshes the survey list on every change and keeps the current question in view.
 */
public class DefaultOnSurveyStateChangedListener implements OnSurveyStateChangedListener {
    private final RecyclerView recyclerView;

    public DefaultOnSurveyStateChangedListener(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void surveyChanged(int position) {
        // Before an adapter is attached there is nothing to refresh or scroll.
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
        // The position argument is ignored; the list scrolls to the last row, clamped to 0 when
        // empty.
        recyclerView.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
    }

    @Override
    public boolean scrollBackOneQuestion() {
        // Returns false for any other adapter; otherwise the state's stepBack() decides.
        return recyclerView.getAdapter() instanceof SurveyQuestionAdapter
                && ((SurveyQuestionAdapter) recyclerView.getAdapter()).getState().stepBack();
    }
}
