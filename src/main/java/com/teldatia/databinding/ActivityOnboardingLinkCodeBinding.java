/*
 * Binds the activity_onboarding_link_code layout, holding a link-code EditText and a done button
 * under a RelativeLayout root; both inflate overloads end in bind, which builds the holder through
 * the constructor.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ActivityOnboardingLinkCodeBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final EditText linkCodeEdit;
  public final Button doneButton;

  private ActivityOnboardingLinkCodeBinding(View root) {
    // The cast fails with ClassCastException for a non-RelativeLayout root; the two lookups are
    // not null-checked, so an absent id leaves its field null.
    rootView = (RelativeLayout) root;
    linkCodeEdit = root.findViewById(R.id.linkCodeEdit);
    doneButton = root.findViewById(R.id.doneButton);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityOnboardingLinkCodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityOnboardingLinkCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding_link_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityOnboardingLinkCodeBinding bind(View root) {
    return new ActivityOnboardingLinkCodeBinding(root);
  }
}
