/*
 * Binds the distress-types layout's list and next button to fields. inflate builds the layout,
 * adds it to a parent when asked, and passes the root to bind. The constructor fetches each view
 * through find, which throws a NullPointerException naming the missing id rather than leaving a
 * field null.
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

/** Views of layout activity_beacon_distress_types. */
public final class ActivityBeaconDistressTypesBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final ListView listView;
  @NonNull public final Button nextButton;

  private ActivityBeaconDistressTypesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Lookups run in field order, so when both views are absent the error names listView.
    listView = find(rootView, R.id.listView);
    nextButton = find(rootView, R.id.nextButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeaconDistressTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeaconDistressTypesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_beacon_distress_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeaconDistressTypesBinding bind(@NonNull View rootView) {
    return new ActivityBeaconDistressTypesBinding(rootView);
  }

  /**
   * The generic return lets callers assign without a cast. A view of the wrong type therefore
   * fails with a ClassCastException at the assignment, not here.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
