/*
 * Shows SearchLocation rows in a RecyclerView and tracks at most one selected row. Selection lives
 * in two fields: the selected location, compared by reference in bind and click, and the row view
 * highlighted for it. A click updates that pair through setSelectedView and then reports the new
 * selection, which may be null, to the listener. Replacing the whole list clears the selection.
 */
package com.teldatia.util.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;

import java.util.ArrayList;

/** Rows of search locations; tapping a row selects it (tapping it again clears the selection). */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {

  public interface OnLocationSelectedListener {
    void onLocationSelected(SearchLocation location);
  }

  private final Context mContext;
  /**
   * Holds the caller's list itself rather than a copy, so insertElementAt and updateElementAt
   * change the caller's list too.
   */
  private ArrayList<SearchLocation> mLocations;
  private final OnLocationSelectedListener mListener;
  private SearchLocation mSelected;
  private View mSelectedView;

  public LocationAdapter(Context context, ArrayList<SearchLocation> locations, OnLocationSelectedListener listener) {
    mContext = context;
    mLocations = locations;
    mListener = listener;
  }

  public void updateLocations(ArrayList<SearchLocation> locations) {
    mLocations = locations;
    setSelectedView(null);
    notifyDataSetChanged();
  }

  /** Marks a row view as the selected one; null clears the selection. */
  public void setSelectedView(View view) {
    // Un-highlights the previous row first, so only one view stays marked as selected.
    if (mSelectedView != null) {
      mSelectedView.setSelected(false);
    }
    mSelectedView = view;
    if (view != null) {
      view.setSelected(true);
    } else {
      // A non-null view leaves mSelected untouched, which is why the click handler assigns it
      // right after calling this.
      mSelected = null;
    }
  }

  public SearchLocation getSelectedLocation() {
    return mSelected;
  }

  public void insertElementAt(int index, SearchLocation location) {
    // The add is skipped when contains already finds the location in the list.
    if (!mLocations.contains(location)) {
      mLocations.add(index, location);
    }
    notifyItemInserted(index);
  }

  public void updateElementAt(int index, SearchLocation location) {
    mLocations.set(index, location);
    notifyItemChanged(index);
  }

  @NonNull
  @Override
  public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new LocationViewHolder(
        LayoutInflater.from(mContext).inflate(R.layout.list_item_search_location, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
    SearchLocation location = mLocations.get(position);
    holder.title.setText(location.title);
    holder.details.setText(location.details);
    // Rebinding a recycled view resets its highlight from mSelected, so a row shows as selected
    // only when it holds that exact object.
    holder.itemView.setSelected(location == mSelected);
    holder.itemView.setOnClickListener(v -> {
      // Tapping the selected row again clears the selection, so the listener then receives null.
      if (location == mSelected) {
        setSelectedView(null);
      } else {
        setSelectedView(v);
        mSelected = location;
      }
      mListener.onLocationSelected(mSelected);
    });
  }

  @Override
  public int getItemCount() {
    return mLocations.size();
  }

  static class LocationViewHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView details;

    LocationViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
      details = itemView.findViewById(R.id.details);
    }
  }
}
