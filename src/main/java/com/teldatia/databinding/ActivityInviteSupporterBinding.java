/*
 * Binds the activity_invite_supporter layout: name, phone and email edits, a relationship button,
 * a segmented RadioGroup, a phone container, and contacts and next buttons. The private
 * constructor resolves every view itself through find, so bind only constructs, and any missing
 * view surfaces as an exception thrown from the constructor.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_invite_supporter. */
public final class ActivityInviteSupporterBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final EditText nameEdit;
  @NonNull public final Button selectRelationshipButton;
  @NonNull public final RadioGroup phoneOrEmailSegmented;
  @NonNull public final LinearLayout phoneContainer;
  @NonNull public final EditText phoneEdit;
  @NonNull public final Button contactsButton;
  @NonNull public final EditText emailEdit;
  @NonNull public final Button nextButton;

  private ActivityInviteSupporterBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Lookups run in field order, so the exception names the first absent id in this sequence and
    // the later fields are never looked up.
    nameEdit = find(rootView, R.id.nameEdit);
    selectRelationshipButton = find(rootView, R.id.selectRelationshipButton);
    phoneOrEmailSegmented = find(rootView, R.id.phoneOrEmailSegmented);
    phoneContainer = find(rootView, R.id.phoneContainer);
    phoneEdit = find(rootView, R.id.phoneEdit);
    contactsButton = find(rootView, R.id.contactsButton);
    emailEdit = find(rootView, R.id.emailEdit);
    nextButton = find(rootView, R.id.nextButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteSupporterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteSupporterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite_supporter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteSupporterBinding bind(@NonNull View rootView) {
    return new ActivityInviteSupporterBinding(rootView);
  }

  /**
   * T is inferred from the assigned field's type; because of erasure, a view of the wrong class is
   * caught only by the cast at the caller's assignment, as ClassCastException. root.findViewById
   * matches root itself as well as its whole subtree.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
