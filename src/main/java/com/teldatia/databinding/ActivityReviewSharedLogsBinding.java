/*
 * Binds layout activity_review_shared_logs to a holder of its root, recycler view and done button,
 * and checks that each required view exists. bind looks the ids up in order and stops at the first
 * one missing, throwing with that id's resource name. Otherwise it builds the holder from the
 * views it found, and the inflate overloads just produce the layout and call bind.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

/** Views of activity_review_shared_logs. */
public final class ActivityReviewSharedLogsBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Button doneButton;

  private ActivityReviewSharedLogsBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull Button doneButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewSharedLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewSharedLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_review_shared_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewSharedLogsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below while id still
    // holds the id that failed. For example, if the recycler view is found but the done button is
    // not, id equals R.id.doneButton when the block exits.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) break missingId;
      // The root is cast to RelativeLayout, so a root of any other type fails with
      // ClassCastException even when both children are present.
      return new ActivityReviewSharedLogsBinding((RelativeLayout) rootView, recyclerView, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
