/*
 * Wraps layout activity_rp_onboarding_affirmation in a holder that exposes its caption label, web
 * view and next button. The inflate overloads inflate the layout and hand the root to bind, which
 * runs the constructor. There the root is cast to RelativeLayout and each child is looked up once
 * by id.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ActivityRpOnboardingAffirmationBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final TextView captionLabel;
  public final WebView webView;
  public final Button nextButton;

  private ActivityRpOnboardingAffirmationBinding(View root) {
    // Because of this cast, bind throws ClassCastException for any root that is not a
    // RelativeLayout.
    rootView = (RelativeLayout) root;
    captionLabel = root.findViewById(R.id.captionLabel);
    webView = root.findViewById(R.id.webView);
    nextButton = root.findViewById(R.id.nextButton);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityRpOnboardingAffirmationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRpOnboardingAffirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rp_onboarding_affirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRpOnboardingAffirmationBinding bind(View root) {
    return new ActivityRpOnboardingAffirmationBinding(root);
  }
}
