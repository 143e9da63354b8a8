/*
 * Binds the activity_rp_onboarding_desires_coverage layout's done button and two text views under
 * a RelativeLayout root. Either inflate overload inflates without attaching, optionally adds the
 * root to the given parent, and calls bind. bind checks the three ids in the order doneButton,
 * headerTextView, infoTextView and builds the binding only if none is missing.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

public final class ActivityRpOnboardingDesiresCoverageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final TextView infoTextView;

  /**
   * Private, so bind is the only caller and every argument has passed its null check.
   */
  private ActivityRpOnboardingDesiresCoverageBinding(@NonNull RelativeLayout rootView,
      @NonNull Button doneButton, @NonNull TextView headerTextView,
      @NonNull TextView infoTextView) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.headerTextView = headerTextView;
    this.infoTextView = infoTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpOnboardingDesiresCoverageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpOnboardingDesiresCoverageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true, since addView below is called on
    // it directly.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_desires_coverage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpOnboardingDesiresCoverageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      return new ActivityRpOnboardingDesiresCoverageBinding((RelativeLayout) rootView, doneButton,
          headerTextView, infoTextView);
    }
    // Example: with headerTextView and infoTextView both absent, the break fires at
    // headerTextView, so only that id appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
