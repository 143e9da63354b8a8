/*
 * Binds the list_item_milestone row layout, whose root must be a LinearLayout, to four text views:
 * milestoneName, days, notes and onTrack. inflate or bind builds the binding, and the constructor
 * finds each text view once by id.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ListItemMilestoneBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView milestoneName;
  public final TextView days;
  public final TextView notes;
  public final TextView onTrack;

  private ListItemMilestoneBinding(View root) {
    // The cast throws ClassCastException for any other root type. The four lookups are stored
    // without a null check, so the row layout must declare all of them.
    rootView = (LinearLayout) root;
    milestoneName = root.findViewById(R.id.milestoneName);
    days = root.findViewById(R.id.days);
    notes = root.findViewById(R.id.notes);
    onTrack = root.findViewById(R.id.onTrack);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemMilestoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemMilestoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_milestone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemMilestoneBinding bind(View root) {
    return new ListItemMilestoneBinding(root);
  }
}
