/*
 * Binds the beacon people layout's throbber. inflate builds the layout, adds it to a parent when
 * asked, and passes the root to bind. The constructor finds the throbber view and wraps it in
 * ThrobberBinding, throwing a NullPointerException that names the id when the view is absent.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_beacon_people. */
public final class ActivityBeaconPeopleBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final ThrobberBinding throbber;

  private ActivityBeaconPeopleBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // find checks for null first, so ThrobberBinding.bind always receives a view that exists.
    throbber = ThrobberBinding.bind(find(rootView, R.id.throbber));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeaconPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeaconPeopleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_beacon_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeaconPeopleBinding bind(@NonNull View rootView) {
    return new ActivityBeaconPeopleBinding(rootView);
  }

  /**
   * Throws a NullPointerException naming the id's resource name rather than returning null.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
