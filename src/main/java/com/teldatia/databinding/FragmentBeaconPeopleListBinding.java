/*
 * Binds R.layout.fragment_beacon_people_list: inflate produces the root, bind wraps it, and the
 * private constructor resolves four child views through find. Construction fails on the first view
 * that is absent. The root is kept as a plain View, so a root of any class is accepted.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout fragment_beacon_people_list. */
public final class FragmentBeaconPeopleListBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final TextView emptyText;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Button addButton;
  @NonNull public final Button sendMessageButton;

  /**
   * Order matters only for error reporting. If both emptyText and addButton are missing, the
   * exception names emptyText because it is looked up first.
   */
  private FragmentBeaconPeopleListBinding(@NonNull View rootView) {
    this.rootView = rootView;
    emptyText = find(rootView, R.id.emptyText);
    recyclerView = find(rootView, R.id.recyclerView);
    addButton = find(rootView, R.id.addButton);
    sendMessageButton = find(rootView, R.id.sendMessageButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeaconPeopleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeaconPeopleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Keeping attach false makes inflate return the root
    // itself, and attaching is done in the next step.
    View root = inflater.inflate(R.layout.fragment_beacon_people_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeaconPeopleListBinding bind(@NonNull View rootView) {
    return new FragmentBeaconPeopleListBinding(rootView);
  }

  /**
   * Returns the match typed to the caller's target, so a different class under the id throws
   * ClassCastException at the assignment. An absent id throws NullPointerException naming the id's
   * resource.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
