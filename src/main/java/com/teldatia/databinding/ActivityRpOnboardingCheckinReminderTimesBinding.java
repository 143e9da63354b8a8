/*
 * Wraps layout activity_rp_onboarding_checkin_reminder_times in a holder that exposes only its
 * next button besides the root. Inflating calls bind, which runs the constructor; there the root
 * is cast to RelativeLayout and the button is found once by id.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ActivityRpOnboardingCheckinReminderTimesBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final Button nextButton;

  private ActivityRpOnboardingCheckinReminderTimesBinding(View root) {
    rootView = (RelativeLayout) root;
    nextButton = root.findViewById(R.id.nextButton);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityRpOnboardingCheckinReminderTimesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRpOnboardingCheckinReminderTimesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rp_onboarding_checkin_reminder_times, parent, false);
    // With attachToParent true the parent is dereferenced here; the one-argument inflate passes
    // null and false, so it never reaches this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRpOnboardingCheckinReminderTimesBinding bind(View root) {
    return new ActivityRpOnboardingCheckinReminderTimesBinding(root);
  }
}
