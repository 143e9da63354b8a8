/*
 * Binds layout activity_view_logs to a holder of its RelativeLayout root, recycler view, emptyText
 * text view and throbber. bind checks the three children in that order and leaves a labeled block
 * at the first one absent, then throws a NullPointerException with that id's resource name. When
 * all three exist, it casts the root and wraps the throbber view with ThrobberBinding.bind before
 * it constructs the holder.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

/** Views of activity_view_logs (the Logs screen). */
public final class ActivityViewLogsBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final TextView emptyText;
  @NonNull public final ThrobberBinding throbber;

  private ActivityViewLogsBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyText, @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewLogsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves exactly the failing id for the
    // message. With the recycler view and text present but no throbber, id is R.id.throbber at the
    // throw.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) break missingId;
      id = R.id.throbber;
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) break missingId;
      // The root cast fails with ClassCastException when the inflated root is not a
      // RelativeLayout, even after all three lookups pass.
      return new ActivityViewLogsBinding((RelativeLayout) rootView, recyclerView, emptyText,
          ThrobberBinding.bind(throbber));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
