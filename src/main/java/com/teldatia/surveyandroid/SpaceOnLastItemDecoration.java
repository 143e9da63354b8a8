package com.teldatia.surveyandroid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room below the last row so the current question can scroll up to the top.
 */
public class SpaceOnLastItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceOnLastItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
