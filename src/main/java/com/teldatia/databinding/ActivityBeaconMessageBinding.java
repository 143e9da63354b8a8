/*
 * Binds the beacon message layout's text field and send button to fields. inflate builds the
 * layout, adds it to a parent when asked, and passes the root to bind. The constructor fetches
 * each view through find, which throws a NullPointerException naming the missing id instead of
 * storing null.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_beacon_message. */
public final class ActivityBeaconMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final EditText editText;
  @NonNull public final Button sendButton;

  private ActivityBeaconMessageBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Fetched in order, so when both views are absent the error names editText.
    editText = find(rootView, R.id.editText);
    sendButton = find(rootView, R.id.sendButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeaconMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBeaconMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when asked. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_beacon_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeaconMessageBinding bind(@NonNull View rootView) {
    return new ActivityBeaconMessageBinding(rootView);
  }

  /**
   * The generic return type lets each field take its own view type. A mismatched type fails with a
   * ClassCastException at the assignment.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
