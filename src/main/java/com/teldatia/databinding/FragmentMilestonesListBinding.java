/*
 * Inflates or wraps R.layout.fragment_milestones_list and stores its root plus its child views,
 * including a nested ToolbarBinding, in public fields set once in the constructor. The lookups use
 * plain findViewById with no check. Each field holds whatever that call returns, and nothing in
 * this class fails when an id is absent.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import nl.dionsegijn.konfetti.KonfettiView;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class FragmentMilestonesListBinding implements ViewBinding {
  private final RelativeLayout rootView;
  /**
   * Built from the view under R.id.toolbar_layout through ToolbarBinding.bind.
   */
  public final ToolbarBinding toolbarLayout;
  public final KonfettiView confetti;
  public final ImageView paradeGif;
  public final RadioGroup selectorUpcomingCompleted;
  public final RecyclerView upcomingRecyclerView;
  public final RecyclerView completedRecyclerView;
  public final TextView milestoneName;
  public final TextView days;
  public final TextView milestoneDescription;
  public final TextView highlightedMilestoneName;
  public final RadioGroup trackSelector;
  public final Button addNoteButton;
  public final Button deleteButton;
  public final Button editButton;
  public final Button adjustDateButton;
  public final Button addButton;
  /**
   * These three fields are typed as View, so a view of any class under their ids is accepted
   * without a cast failure.
   */
  public final View highlightedCompleteMilestone;
  public final View selectedMilestone;
  public final View gray;

  private FragmentMilestonesListBinding(View root) {
    // The root cast runs before any lookup, so a root that is not a RelativeLayout fails before
    // any field is set.
    rootView = (RelativeLayout) root;
    toolbarLayout = ToolbarBinding.bind(root.findViewById(R.id.toolbar_layout));
    // findViewById takes its return type from each field. A view of a different class under the id
    // therefore fails with ClassCastException on assignment.
    confetti = root.findViewById(R.id.confetti);
    paradeGif = root.findViewById(R.id.paradeGif);
    selectorUpcomingCompleted = root.findViewById(R.id.selectorUpcomingCompleted);
    upcomingRecyclerView = root.findViewById(R.id.upcomingRecyclerView);
    completedRecyclerView = root.findViewById(R.id.completedRecyclerView);
    milestoneName = root.findViewById(R.id.milestoneName);
    days = root.findViewById(R.id.days);
    milestoneDescription = root.findViewById(R.id.milestoneDescription);
    highlightedMilestoneName = root.findViewById(R.id.highlightedMilestoneName);
    trackSelector = root.findViewById(R.id.trackSelector);
    addNoteButton = root.findViewById(R.id.addNoteButton);
    deleteButton = root.findViewById(R.id.deleteButton);
    editButton = root.findViewById(R.id.editButton);
    adjustDateButton = root.findViewById(R.id.adjustDateButton);
    addButton = root.findViewById(R.id.addButton);
    highlightedCompleteMilestone = root.findViewById(R.id.highlightedCompleteMilestone);
    selectedMilestone = root.findViewById(R.id.selectedMilestone);
    gray = root.findViewById(R.id.gray);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no container layout params and stays unattached.
   */
  public static FragmentMilestonesListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMilestonesListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the root itself. A given parent only lends layout
    // params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_milestones_list, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any View is accepted here; the RelativeLayout cast in the constructor is the only check.
   */
  public static FragmentMilestonesListBinding bind(View root) {
    return new FragmentMilestonesListBinding(root);
  }
}
