/*
 * Keeps typed references to the list view and close button of layout
 * activity_relapse_warnings_take_action. Inflating produces the layout and calls bind, whose
 * constructor looks each field up once by id on the root. The one-argument inflate passes a null
 * parent and no attachment, so the root gets no parent-based layout parameters.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.activity_relapse_warnings_take_action. */
public final class ActivityRelapseWarningsTakeActionBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ListView listView;
  @NonNull public final Button closeButton;

  private ActivityRelapseWarningsTakeActionBinding(@NonNull View rootView) {
    this.rootView = rootView;
    listView = rootView.findViewById(R.id.listView);
    closeButton = rootView.findViewById(R.id.closeButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelapseWarningsTakeActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelapseWarningsTakeActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_relapse_warnings_take_action, parent, false);
    // When attachToParent is true, parent is used directly and must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelapseWarningsTakeActionBinding bind(@NonNull View rootView) {
    return new ActivityRelapseWarningsTakeActionBinding(rootView);
  }
}
