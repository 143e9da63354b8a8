/*
 * Binds the beacon info layout's done button to a field. inflate builds the layout, adds it to a
 * parent when asked, and passes the root to bind. The constructor fetches the button through find,
 * which throws a NullPointerException naming the missing id when the view is absent.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_beacon_info_view_controller. */
public final class ActivityBeaconInfoViewControllerBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final Button doneButton;

  private ActivityBeaconInfoViewControllerBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The only required view, so a layout without doneButton fails here, while the binding is
    // being built.
    doneButton = find(rootView, R.id.doneButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeaconInfoViewControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeaconInfoViewControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when asked, so the view is attached at most once.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_beacon_info_view_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeaconInfoViewControllerBinding bind(@NonNull View rootView) {
    return new ActivityBeaconInfoViewControllerBinding(rootView);
  }

  /**
   * Resolves the id to its resource name for the error message. The generic return avoids a cast
   * at the call site.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
