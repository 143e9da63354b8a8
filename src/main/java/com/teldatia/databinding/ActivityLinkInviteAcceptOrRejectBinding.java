/*
 * Binds the activity_link_invite_accept_or_reject layout: toolbar and throbber as nested bindings,
 * a main container, a header box, labels for name, time, message, clinic and link code, and accept
 * and reject buttons. The constructor casts the root to RelativeLayout and takes each field
 * straight from findViewById with no null check, so an id absent from the tree leaves that field
 * null.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ActivityLinkInviteAcceptOrRejectBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final ToolbarBinding toolbarLayout;
  public final LinearLayout mainContainer;
  public final View headerBox;
  public final TextView nameLabel;
  public final TextView timeAgoLabel;
  public final TextView messageToTextView;
  public final TextView messageFromLabel;
  public final TextView messageFromTextView;
  public final TextView clinicNameLabel;
  public final TextView linkCodeLabel;
  public final Button acceptButton;
  public final Button rejectButton;
  public final ThrobberBinding throbber;

  private ActivityLinkInviteAcceptOrRejectBinding(View root) {
    // The root must be a RelativeLayout; any other class throws ClassCastException before any
    // lookup runs.
    rootView = (RelativeLayout) root;
    // The toolbar and throbber roots go to their own bind methods, which receive whatever
    // findViewById returns.
    toolbarLayout = ToolbarBinding.bind(root.findViewById(R.id.toolbar_layout));
    mainContainer = root.findViewById(R.id.mainContainer);
    headerBox = root.findViewById(R.id.headerBox);
    nameLabel = root.findViewById(R.id.nameLabel);
    timeAgoLabel = root.findViewById(R.id.timeAgoLabel);
    messageToTextView = root.findViewById(R.id.messageToTextView);
    messageFromLabel = root.findViewById(R.id.messageFromLabel);
    messageFromTextView = root.findViewById(R.id.messageFromTextView);
    clinicNameLabel = root.findViewById(R.id.clinicNameLabel);
    linkCodeLabel = root.findViewById(R.id.linkCodeLabel);
    acceptButton = root.findViewById(R.id.acceptButton);
    rejectButton = root.findViewById(R.id.rejectButton);
    throbber = ThrobberBinding.bind(root.findViewById(R.id.throbber));
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityLinkInviteAcceptOrRejectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLinkInviteAcceptOrRejectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; when attachToParent is true it must be non-null.
    View root = inflater.inflate(R.layout.activity_link_invite_accept_or_reject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLinkInviteAcceptOrRejectBinding bind(View root) {
    return new ActivityLinkInviteAcceptOrRejectBinding(root);
  }
}
