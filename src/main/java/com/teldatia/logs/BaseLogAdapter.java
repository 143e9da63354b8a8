package com.teldatia.logs;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.logs.loader.BaseModelLoader;

import java.util.ArrayList;

/** RecyclerView adapter over log list entries; the view type is the LogViewType of the entry. */
public abstract class BaseLogAdapter<T extends LogAdapterEntry> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Same order as LogAdapterEntry.SubType. */
    public enum LogViewType { CONFIGURE, HEADER, LOG }

    private final Context mContext;
    private BaseModelLoader mLoader;
    private final ArrayList<T> mEntries;

    public BaseLogAdapter(Context context, BaseModelLoader loader, ArrayList<T> entries) {
        mContext = context;
        mLoader = loader;
        mEntries = new ArrayList<>(entries);
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem(int position) {
        return mEntries.get(position);
    }

    public ArrayList<T> getEntries() {
        return mEntries;
    }

    public void setBaseModelLoader(BaseModelLoader loader) {
        mLoader = loader;
    }

    public void replaceAll(ArrayList<T> entries) {
        mEntries.clear();
        mEntries.addAll(entries);
        notifyDataSetChanged();
    }

    /** Asks the loader for the next page (LoadingScrollListener calls this near the end). */
    public void loadMore() {
        if (mLoader != null) {
            mLoader.fetchMore();
        }
    }

    @Override
    public int getItemViewType(int position) {
        LogAdapterEntry.SubType subType = getItem(position).getSubType();
        // A log row may leave its sub type unset.
        return subType == null ? LogViewType.LOG.ordinal() : subType.ordinal();
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }
}
