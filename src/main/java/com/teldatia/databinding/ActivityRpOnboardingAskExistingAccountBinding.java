/*
 * Wraps layout activity_rp_onboarding_ask_existing_account in a holder that exposes its yes and no
 * buttons. Inflating calls bind on the new root, and bind runs the constructor. The constructor
 * casts the root to RelativeLayout and looks both buttons up by id on it.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ActivityRpOnboardingAskExistingAccountBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final Button yesButton;
  public final Button noButton;

  private ActivityRpOnboardingAskExistingAccountBinding(View root) {
    rootView = (RelativeLayout) root;
    yesButton = root.findViewById(R.id.yesButton);
    noButton = root.findViewById(R.id.noButton);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityRpOnboardingAskExistingAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRpOnboardingAskExistingAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Parent is passed with false so the inflater can derive the root's layout parameters for that
    // parent; the root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_ask_existing_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRpOnboardingAskExistingAccountBinding bind(View root) {
    return new ActivityRpOnboardingAskExistingAccountBinding(root);
  }
}
