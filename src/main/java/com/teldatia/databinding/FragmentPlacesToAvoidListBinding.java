/*
 * Binds fragment_places_to_avoid_list: an add Button, an empty-state TextView, a list/map
 * SegmentedGroup with two RadioButtons, two RecyclerViews, a CoordinatorLayout and a FrameLayout
 * for the map. Either inflate overload builds the tree and passes it to bind. bind finds nine
 * children in field order and throws at the first absent one, naming its resource id. Every field
 * is a direct view reference; none wraps an included layout.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentPlacesToAvoidListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView emptyText;

  /**
   * The two RadioButtons and their SegmentedGroup are bound as separate fields and checked
   * independently in bind, so each id must exist in the layout.
   */
  @NonNull
  public final RadioButton listButton;

  @NonNull
  public final SegmentedGroup listMapSelector;

  /**
   * listRecyclerView and mapRecyclerView are distinct views with distinct ids. Nothing here ties
   * either one to the selector, so callers must pick one explicitly.
   */
  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final RadioButton mapButton;

  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final CoordinatorLayout mapHolder;

  @NonNull
  public final RecyclerView mapRecyclerView;

  /**
   * Parameters match field order, and bind is the only caller, so a new view needs the field, this
   * signature and the call in bind changed together.
   */
  private FragmentPlacesToAvoidListBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull TextView emptyText, @NonNull RadioButton listButton,
      @NonNull SegmentedGroup listMapSelector, @NonNull RecyclerView listRecyclerView,
      @NonNull RadioButton mapButton, @NonNull FrameLayout mapFragment,
      @NonNull CoordinatorLayout mapHolder, @NonNull RecyclerView mapRecyclerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyText = emptyText;
    this.listButton = listButton;
    this.listMapSelector = listMapSelector;
    this.listRecyclerView = listRecyclerView;
    this.mapButton = mapButton;
    this.mapFragment = mapFragment;
    this.mapHolder = mapHolder;
    this.mapRecyclerView = mapRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlacesToAvoidListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller must place getRoot in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlacesToAvoidListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only provides layout params. When attachToParent is true,
    // addView is called on parent, which therefore must be non-null.
    View root = inflater.inflate(R.layout.fragment_places_to_avoid_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlacesToAvoidListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the failing view. If
    // add_button and empty_text exist but list_button is absent, the message names list_button and
    // later views are not checked.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.list_button;
      RadioButton listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.list_map_selector;
      // A view with this id that is not a SegmentedGroup fails with ClassCastException at this
      // assignment, not with the missing-view message.
      SegmentedGroup listMapSelector = ViewBindings.findChildViewById(rootView, id);
      if (listMapSelector == null) {
        break missingId;
      }

      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.map_button;
      RadioButton mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      FrameLayout mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.map_holder;
      // map_holder must be a CoordinatorLayout or a subclass for this assignment to succeed.
      CoordinatorLayout mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.map_recycler_view;
      RecyclerView mapRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mapRecyclerView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The cast requires the layout's root to be
      // a LinearLayout, or ClassCastException is thrown.
      return new FragmentPlacesToAvoidListBinding((LinearLayout) rootView, addButton, emptyText,
          listButton, listMapSelector, listRecyclerView, mapButton, mapFragment, mapHolder,
          mapRecyclerView);
    }
    // The id still holds the failing lookup, and getResourceName renders it as package:type/entry
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
