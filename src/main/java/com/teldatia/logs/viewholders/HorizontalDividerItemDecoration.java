/*
 * Reserves space under each row except the last adapter position, and draws the divider drawable
 * across the list's padded width in that space.
 */
package com.teldatia.logs.viewholders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Draws the divider drawable under every row but the last. */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public HorizontalDividerItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasDivider(parent, view, state)) {
            // At least 1 pixel, since getIntrinsicHeight returns -1 for drawables with no fixed
            // size.
            outRect.bottom = Math.max(1, mDivider.getIntrinsicHeight());
        }
    }

    private static boolean hasDivider(RecyclerView parent, View child, RecyclerView.State state) {
        // With 10 items, positions 0 to 8 get a divider and position 9 does not.
        return parent.getChildAdapterPosition(child) < state.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int height = Math.max(1, mDivider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child, state)) {
                continue;
            }
            // Drawn from the child's bottom edge into the gap that getItemOffsets reserved.
            int top = child.getBottom();
            mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height);
            mDivider.draw(c);
        }
    }
}
