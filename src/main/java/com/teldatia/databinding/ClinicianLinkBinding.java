/*
 * Binds layout clinician_link to a holder of seven text views, a linear layout, two buttons and a
 * throbber binding. The constructor fetches each view through find in field order, so the first
 * missing id ends construction with a NullPointerException naming that id. The inflate overloads
 * inflate the layout, attach it to the parent if asked, and call bind.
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

/** Views of layout clinician_link. */
public final class ClinicianLinkBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final TextView nameLabel;
  @NonNull public final TextView timeAgoLabel;
  @NonNull public final TextView linkCodeLabel;
  @NonNull public final TextView clinicNameLabel;
  @NonNull public final TextView infoLabel;
  @NonNull public final LinearLayout expectationContainer;
  @NonNull public final TextView expectationHeader;
  @NonNull public final TextView expectationText;
  @NonNull public final Button changeAvatarButton;
  @NonNull public final Button deleteLinkButton;
  @NonNull public final ThrobberBinding throbber;

  private ClinicianLinkBinding(@NonNull View rootView) {
    this.rootView = rootView;
    nameLabel = find(rootView, R.id.nameLabel);
    timeAgoLabel = find(rootView, R.id.timeAgoLabel);
    linkCodeLabel = find(rootView, R.id.linkCodeLabel);
    clinicNameLabel = find(rootView, R.id.clinicNameLabel);
    infoLabel = find(rootView, R.id.infoLabel);
    // expectationContainer is typed LinearLayout, so a view with this id but another type makes
    // this assignment throw ClassCastException.
    expectationContainer = find(rootView, R.id.expectationContainer);
    expectationHeader = find(rootView, R.id.expectationHeader);
    expectationText = find(rootView, R.id.expectationText);
    changeAvatarButton = find(rootView, R.id.changeAvatarButton);
    deleteLinkButton = find(rootView, R.id.deleteLinkButton);
    // As the last lookup, the throbber is reached only after all ten views above were found. find
    // checks it before ThrobberBinding.bind wraps it.
    throbber = ThrobberBinding.bind(find(rootView, R.id.throbber));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClinicianLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClinicianLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is left to the check below, which
    // dereferences parent when attachToParent is true.
    View root = inflater.inflate(R.layout.clinician_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClinicianLinkBinding bind(@NonNull View rootView) {
    return new ClinicianLinkBinding(rootView);
  }

  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
