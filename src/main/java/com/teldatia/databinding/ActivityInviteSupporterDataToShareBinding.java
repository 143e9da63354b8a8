/*
 * Binds the activity_invite_supporter_data_to_share layout, holding an info text, a checkbox
 * container, a send-invite button and a nested throbber binding. The constructor resolves every
 * view through find, which throws on the first absent id, so bind and both inflate overloads
 * either return a complete holder or propagate that exception.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_invite_supporter_data_to_share. */
public final class ActivityInviteSupporterDataToShareBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final TextView infoText;
  @NonNull public final LinearLayout checkboxContainer;
  @NonNull public final Button sendInviteButton;
  @NonNull public final ThrobberBinding throbber;

  private ActivityInviteSupporterDataToShareBinding(@NonNull View rootView) {
    this.rootView = rootView;
    infoText = find(rootView, R.id.infoText);
    checkboxContainer = find(rootView, R.id.checkboxContainer);
    sendInviteButton = find(rootView, R.id.sendInviteButton);
    // The throbber root is found like any other view and then wrapped in its own binding; find
    // runs first, so a missing throbber fails here before ThrobberBinding.bind is reached.
    throbber = ThrobberBinding.bind(find(rootView, R.id.throbber));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteSupporterDataToShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteSupporterDataToShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; it must be non-null when attachToParent is true, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_invite_supporter_data_to_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteSupporterDataToShareBinding bind(@NonNull View rootView) {
    return new ActivityInviteSupporterDataToShareBinding(rootView);
  }

  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
