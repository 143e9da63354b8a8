/*
 * Binds the activity_relapse_warnings_order layout, holding a RecyclerView and a next button under
 * a root kept as a plain View. inflate uses the optional parent for LayoutParams and attaches by
 * hand if asked, then bind constructs the holder, whose constructor looks up both views without
 * null checks.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.activity_relapse_warnings_order. */
public final class ActivityRelapseWarningsOrderBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Button nextButton;

  private ActivityRelapseWarningsOrderBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // A missing id leaves the field null; a view of another class makes the assignment throw
    // ClassCastException.
    recyclerView = rootView.findViewById(R.id.recyclerView);
    nextButton = rootView.findViewById(R.id.nextButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelapseWarningsOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelapseWarningsOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_relapse_warnings_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelapseWarningsOrderBinding bind(@NonNull View rootView) {
    return new ActivityRelapseWarningsOrderBinding(rootView);
  }
}
