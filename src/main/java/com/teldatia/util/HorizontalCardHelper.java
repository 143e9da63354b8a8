/*
 * Computes card sizes for a horizontal RecyclerView of cards and, through a scroll listener, tells
 * a callback which card a SnapHelper has settled on. Each card is 85% of the screen wide and
 * neighbours share an 8 dp gap, while the first and last cards get side margins that let them sit
 * centred.
 */
package com.teldatia.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/** Sizes the cards of a horizontal, snapping card strip and reports which card is snapped. */
public class HorizontalCardHelper {
  private static final float CARD_WIDTH_FRACTION = 0.85f;
  private static final int GAP_DP = 8;

  public enum CardPosition { FIRST, MIDDLE, LAST }

  public interface SnapChangedListener {
    void onSnapChanged(View view, int position);
  }

  /** Cards are most of the screen wide; the outer ones get the rest as margin so they can center. */
  public static RecyclerView.LayoutParams getLayoutParamsForCard(CardPosition position, DisplayMetrics metrics) {
    int width = (int) (metrics.widthPixels * CARD_WIDTH_FRACTION);
    int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAP_DP, metrics);
    // For example, a 1080 px screen gives 918 px cards and 81 px edges, so 81 + 918 + 81 fills it;
    // at density 2.625 the gap is 21 px, split as 10 per side after integer division.
    int edge = (metrics.widthPixels - width) / 2;
    RecyclerView.LayoutParams params =
        new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(position == CardPosition.FIRST ? edge : gap / 2, 0,
        position == CardPosition.LAST ? edge : gap / 2, 0);
    return params;
  }

  public static class SnapRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final SnapHelper mSnapHelper;
    private final SnapChangedListener mListener;
    private int mSnapPosition = RecyclerView.NO_POSITION;

    public SnapRecyclerViewScrollListener(SnapHelper snapHelper, SnapChangedListener listener) {
      mSnapHelper = snapHelper;
      mListener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      // Only a settled scroll is examined, so the callback never fires mid-fling.
      if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getLayoutManager() == null) {
        return;
      }
      View view = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
      int position = view == null ? RecyclerView.NO_POSITION : recyclerView.getLayoutManager().getPosition(view);
      // Starting at NO_POSITION makes the first settle report; settling again on the same card
      // reports nothing.
      if (position != RecyclerView.NO_POSITION && position != mSnapPosition) {
        mSnapPosition = position;
        mListener.onSnapChanged(view, position);
      }
    }
  }
}
