/*
 * Inflates the activity_meeting_finder layout and holds typed references to its nested
 * DowTabLayout binding, a segmented group, list and map recycler views, a search view, map
 * controls and a nested throbber binding. There is no bind method: both inflate overloads end by
 * constructing the holder directly from the inflated root, and the constructor performs every
 * lookup.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/** Binding of R.layout.activity_meeting_finder. */
public final class ActivityMeetingFinderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final DowTabLayoutBinding dowTabLayout;
  @NonNull
  public final SegmentedGroup virtualInPersonSegmented;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final RecyclerView mapRecyclerView;
  @NonNull
  public final SearchView searchView;
  @NonNull
  public final View searchMapButton;
  @NonNull
  public final View bookmarksButton;
  @NonNull
  public final View hideListButton;
  @NonNull
  public final View mapRecyclerViewContainer;
  @NonNull
  public final View mapHolder;
  @NonNull
  public final ThrobberBinding throbber;

  /**
   * Each field comes straight from findViewById without a null check, so a field stays null when
   * its id is absent; the two nested layouts are passed to their own bind methods as found.
   */
  private ActivityMeetingFinderBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    dowTabLayout = DowTabLayoutBinding.bind(rootView.findViewById(R.id.dow_tab_layout));
    virtualInPersonSegmented = rootView.findViewById(R.id.virtualInPersonSegmented);
    recyclerView = rootView.findViewById(R.id.recycler_view);
    mapRecyclerView = rootView.findViewById(R.id.map_recycler_view);
    searchView = rootView.findViewById(R.id.search_view);
    searchMapButton = rootView.findViewById(R.id.search_map_button);
    bookmarksButton = rootView.findViewById(R.id.bookmarks_button);
    hideListButton = rootView.findViewById(R.id.hide_list_button);
    mapRecyclerViewContainer = rootView.findViewById(R.id.map_recycler_view_container);
    mapHolder = rootView.findViewById(R.id.map_holder);
    throbber = ThrobberBinding.bind(rootView.findViewById(R.id.throbber));
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingFinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingFinderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attachment, which needs a non-null parent, is done by
    // hand so the constructor still receives the layout root.
    View root = inflater.inflate(R.layout.activity_meeting_finder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root must be a RelativeLayout or this cast throws ClassCastException.
    return new ActivityMeetingFinderBinding((RelativeLayout) root);
  }
}
