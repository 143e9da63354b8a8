/*
 * Binds the fragment_search_location layout, whose root must be a LinearLayout, to a search view,
 * a map container, a RecyclerView, a marker image and a done button. Only the three-argument
 * inflate creates it. There is no bind method, so a view that is already inflated cannot be
 * wrapped by this class.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

/** Binding of R.layout.fragment_search_location. */
public final class FragmentSearchLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final SearchView searchView;
  @NonNull
  public final View searchMapContainer;
  @NonNull
  public final Button doneButton;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ImageView stableMarker;

  /**
   * The lookups use this layout's snake_case ids and are stored without a null check.
   */
  private FragmentSearchLocationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    searchView = rootView.findViewById(R.id.search_view);
    searchMapContainer = rootView.findViewById(R.id.search_map_container);
    doneButton = rootView.findViewById(R.id.done_button);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    stableMarker = rootView.findViewById(R.id.stable_marker);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout's root is not a LinearLayout. Because it
    // runs after addView, a failed cast can leave the view already added to parent.
    return new FragmentSearchLocationBinding((LinearLayout) root);
  }
}
