/*
 * Keeps typed references to the views of layout activity_relapse_warnings_setup so callers reach
 * them without repeated lookups. The inflate overloads inflate the layout and pass its root to
 * bind, which runs the constructor. bind alone wraps a view tree that already exists, and the
 * constructor sets each field once with a findViewById call on the root.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.activity_relapse_warnings_setup. */
public final class ActivityRelapseWarningsSetupBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ThrobberBinding throbber;
  @NonNull public final Button setupButton;
  @NonNull public final Button checkInButton;
  @NonNull public final View hairline;
  @NonNull public final TextView infoText;
  @NonNull public final ListView listView;

  private ActivityRelapseWarningsSetupBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The view under the throbber id is handed to ThrobberBinding.bind, and that binding is kept
    // instead of the raw view.
    throbber = ThrobberBinding.bind(rootView.findViewById(R.id.throbber));
    setupButton = rootView.findViewById(R.id.setupButton);
    checkInButton = rootView.findViewById(R.id.checkInButton);
    hairline = rootView.findViewById(R.id.hairline);
    infoText = rootView.findViewById(R.id.infoText);
    listView = rootView.findViewById(R.id.listView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelapseWarningsSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelapseWarningsSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters for that
    // parent without attaching it; attaching happens just below.
    View root = inflater.inflate(R.layout.activity_relapse_warnings_setup, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelapseWarningsSetupBinding bind(@NonNull View rootView) {
    return new ActivityRelapseWarningsSetupBinding(rootView);
  }
}
