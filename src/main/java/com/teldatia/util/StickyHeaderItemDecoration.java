/*
 * Draws a pinned section header over a RecyclerView whose adapter implements StickyHeaderAdapter.
 * On every frame it finds the header of the topmost visible item, binds it into one cached holder,
 * lays it out and draws it at the top, pushed up by any overlap with the next visible header row.
 */
package com.teldatia.util;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the section at the top of the list over the list, so it stays visible while
 * its section scrolls. The next section's header pushes it up.
 */
public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {
	public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {
		/**
		 * Must return the adapter position of the header for itemPos; a header row returns its own
		 * position, which is how onDrawOver spots the next section.
		 */
		int getHeaderPosition(int itemPos);

		void bindHeaderViewHolder(VH holder, int pos);

		VH createHeaderViewHolder(ViewGroup parent);
	}

	private RecyclerView.ViewHolder mHeader;

	@SuppressWarnings("unchecked")
	@Override
	public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		if (!(parent.getAdapter() instanceof StickyHeaderAdapter) || parent.getChildCount() == 0) {
			return;
		}
		StickyHeaderAdapter<RecyclerView.ViewHolder> adapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) parent.getAdapter();
		int topPos = parent.getChildAdapterPosition(parent.getChildAt(0));
		if (topPos == RecyclerView.NO_POSITION) {
			return;
		}
		int headerPos = adapter.getHeaderPosition(topPos);
		if (mHeader == null) {
			mHeader = adapter.createHeaderViewHolder(parent);
		}
		adapter.bindHeaderViewHolder(mHeader, headerPos);
		View header = mHeader.itemView;
		// The view is not attached to the list, so it is measured to the list's width and its
		// natural height and laid out before drawing.
		header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

		int offset = 0;
		for (int i = 1; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int pos = parent.getChildAdapterPosition(child);
			if (pos != RecyclerView.NO_POSITION && adapter.getHeaderPosition(pos) == pos) {
				if (child.getTop() < header.getHeight()) {
					// For example, a 48 px header and a next header whose top is at 30 px give an
					// offset of -18, pushing the pinned header up.
					offset = child.getTop() - header.getHeight();
				}
				break;
			}
		}
		// save and restore keep the translation from affecting later drawing.
		c.save();
		c.translate(0, offset);
		header.draw(c);
		c.restore();
	}
}
