/*
 * Shows each string of a list as a platform single-line text row and hands the tapped row's string
 * to the listener.
 */
package com.teldatia.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** One tappable text row per string. */
public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.StringViewHolder> {
  private final Context mContext;
  /**
   * The caller's list itself is held, not a copy.
   */
  private final ArrayList<String> mItems;
  private final OnStringItemChosenListener mListener;

  public SimpleStringAdapter(Context context, ArrayList<String> items, OnStringItemChosenListener listener) {
    mContext = context;
    mItems = items;
    mListener = listener;
  }

  @NonNull
  @Override
  public StringViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The root of the platform simple_list_item_1 layout is a TextView, so the cast holds.
    return new StringViewHolder((TextView) LayoutInflater.from(mContext)
        .inflate(android.R.layout.simple_list_item_1, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull StringViewHolder holder, int position) {
    String item = mItems.get(position);
    holder.text.setText(item);
    // The listener is reset on every bind, so a recycled row reports the string it shows now, not
    // the one it first held.
    holder.text.setOnClickListener(v -> mListener.onStringItemChosen(item));
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  static class StringViewHolder extends RecyclerView.ViewHolder {
    final TextView text;

    StringViewHolder(TextView itemView) {
      super(itemView);
      text = itemView;
    }
  }
}
