/*
 * Binds FinanceTypeEntry rows to list_item_finance views and keeps its own list order in step with
 * drags. The ReorderHelper is given each row's drag handle. When a drag moves a row, onItemMove
 * first tells the move listener and then moves the entry locally. setReorderMode shows or hides
 * the handles on every row.
 */
package com.teldatia.finances.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.util.reorder.ReorderHelper;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Rows of names with their values in the currency format; the drag handle shows in reorder mode.
 */
public class FinanceListAdapter extends AbstractFinancesListAdapter<FinanceListAdapter.ViewHolder> {
    private final Context mContext;
    private final ReorderHelper mReorderHelper;
    private final OnItemClickListener mClickListener;
    private final OnItemMoveListener mMoveListener;
    /**
     * Held by reference, not copied, so a drag reorders the caller's list too.
     */
    private ArrayList<FinanceTypeEntry> mEntries;
    private boolean mReorderMode;

    public FinanceListAdapter(Context context, ReorderHelper reorderHelper, ArrayList<FinanceTypeEntry> entries,
                              OnItemClickListener clickListener, OnItemMoveListener moveListener) {
        mContext = context;
        mReorderHelper = reorderHelper;
        mEntries = entries;
        mClickListener = clickListener;
        mMoveListener = moveListener;
    }

    public void setEntries(ArrayList<FinanceTypeEntry> entries) {
        mEntries = entries;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_finance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FinanceTypeEntry entry = mEntries.get(position);
        holder.name.setText(entry.name);
        // A null value shows blank; any other value uses the default locale's currency format, so
        // 1200 becomes "$1,200.00" in a US locale.
        holder.value.setText(entry.value == null ? "" : NumberFormat.getCurrencyInstance().format(entry.value));
        holder.dragHandle.setVisibility(mReorderMode ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> mClickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    /**
     * The listener gets the positions before the local list changes. Example: moving [A, B, C]
     * from 0 to 2 removes A to give [B, C], then inserts it at 2 to give [B, C, A].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        mMoveListener.onItemMove(fromPosition, toPosition);
        FinanceTypeEntry moved = mEntries.remove(fromPosition);
        mEntries.add(toPosition, moved);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void setReorderMode(boolean isReorderMode) {
        mReorderMode = isReorderMode;
        // A full rebind is needed because every visible row must show or hide its handle.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;
        final ImageView dragHandle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            value = itemView.findViewById(R.id.value);
            dragHandle = itemView.findViewById(R.id.drag_handle);
            // Touching the handle goes to the helper's listener for this holder, which runs the
            // drag.
            dragHandle.setOnTouchListener(mReorderHelper.getReorderHandleTouchListener(this));
        }
    }
}
