package com.teldatia.finances.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.util.reorder.ItemReorderAdapter;

/**
 * A reorderable list of finance rows that reports taps and drag moves by position.
 */
public abstract class AbstractFinancesListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ItemReorderAdapter {

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }
}
