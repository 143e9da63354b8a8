/*
 * Wraps layout activity_rp_onboarding_name in a holder for its name edit field and done button.
 * Either inflate overload inflates the layout and forwards the root to bind. The constructor casts
 * that root to RelativeLayout before finding both children by id.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ActivityRpOnboardingNameBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final EditText nameEdit;
  public final Button doneButton;

  private ActivityRpOnboardingNameBinding(View root) {
    // A root that is not a RelativeLayout makes this cast throw ClassCastException before any
    // child is looked up.
    rootView = (RelativeLayout) root;
    nameEdit = root.findViewById(R.id.nameEdit);
    doneButton = root.findViewById(R.id.doneButton);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityRpOnboardingNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRpOnboardingNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rp_onboarding_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRpOnboardingNameBinding bind(View root) {
    return new ActivityRpOnboardingNameBinding(root);
  }
}
