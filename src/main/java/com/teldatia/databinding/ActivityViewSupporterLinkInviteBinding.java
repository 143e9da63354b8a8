/*
 * Binds layout activity_view_supporter_link_invite to a holder for its detail text, its resend,
 * delete and close buttons, and its throbber. Each field comes from find in constructor order, and
 * find throws a NullPointerException naming the first id that is not present. The inflate
 * overloads inflate the layout and pass the root to bind.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_view_supporter_link_invite. */
public final class ActivityViewSupporterLinkInviteBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final TextView textDetail;
  @NonNull public final Button resendButton;
  @NonNull public final Button deleteInvite;
  @NonNull public final Button closeButton;
  @NonNull public final ThrobberBinding throbber;

  private ActivityViewSupporterLinkInviteBinding(@NonNull View rootView) {
    this.rootView = rootView;
    textDetail = find(rootView, R.id.textDetail);
    resendButton = find(rootView, R.id.resendButton);
    deleteInvite = find(rootView, R.id.deleteInvite);
    closeButton = find(rootView, R.id.closeButton);
    // find confirms that the throbber view exists before ThrobberBinding.bind receives it, and the
    // field stores that binding rather than the view.
    throbber = ThrobberBinding.bind(find(rootView, R.id.throbber));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewSupporterLinkInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewSupporterLinkInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_supporter_link_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewSupporterLinkInviteBinding bind(@NonNull View rootView) {
    return new ActivityViewSupporterLinkInviteBinding(rootView);
  }

  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      // The message carries the id's resource name, which ends in its entry name, such as
      // closeButton when that button is absent, instead of its numeric value.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
