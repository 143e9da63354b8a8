/*
 * Watches scrolling of a linearly laid out list and asks the adapter for its next page once the
 * last visible row comes near the end.
 */
package com.teldatia.logs;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Loads the next page when the list is scrolled near its end. */
public class LoadingScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 5;
    private final LinearLayoutManager mLayoutManager;
    private final BaseLogAdapter<?> mAdapter;

    public LoadingScrollListener(LinearLayoutManager layoutManager, BaseLogAdapter<?> adapter) {
        mLayoutManager = layoutManager;
        mAdapter = adapter;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Triggers within 5 rows of the end: with 50 items, last visible position 45 is enough. It
        // fires on every scroll callback there, so loadMore may be called repeatedly.
        if (mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - THRESHOLD) {
            mAdapter.loadMore();
        }
    }
}
