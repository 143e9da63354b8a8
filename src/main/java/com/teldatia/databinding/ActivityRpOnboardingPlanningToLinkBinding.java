/*
 * Binds the views of the activity_rp_onboarding_planning_to_link layout, two text views and three
 * buttons, to final fields of a RelativeLayout-rooted binding. Inflation goes through inflate and
 * then bind, or a caller binds an existing root directly. bind either returns a fully populated
 * instance or throws.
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

public final class ActivityRpOnboardingPlanningToLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView exampleLine;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button notSureYetButton;

  @NonNull
  public final TextView planningToUseText;

  @NonNull
  public final Button yesButton;

  private ActivityRpOnboardingPlanningToLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView exampleLine, @NonNull Button noButton, @NonNull Button notSureYetButton,
      @NonNull TextView planningToUseText, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.exampleLine = exampleLine;
    this.noButton = noButton;
    this.notSureYetButton = notSureYetButton;
    this.planningToUseText = planningToUseText;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpOnboardingPlanningToLinkBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload for a detached root; nothing is added to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpOnboardingPlanningToLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is a separate step so
    // bind always gets the inflated root itself.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_planning_to_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpOnboardingPlanningToLinkBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in field order, and each stores its id first, so the first missing view is
    // the one reported. For example, a missing noButton after a found exampleLine leaves id at
    // R.id.noButton.
    missingId: {
      id = R.id.exampleLine;
      TextView exampleLine = ViewBindings.findChildViewById(rootView, id);
      if (exampleLine == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.notSureYetButton;
      Button notSureYetButton = ViewBindings.findChildViewById(rootView, id);
      if (notSureYetButton == null) {
        break missingId;
      }

      id = R.id.planning_to_use_text;
      TextView planningToUseText = ViewBindings.findChildViewById(rootView, id);
      if (planningToUseText == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // All five views were found, so no field of the new instance is null. The cast fails with
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityRpOnboardingPlanningToLinkBinding((RelativeLayout) rootView, exampleLine,
          noButton, notSureYetButton, planningToUseText, yesButton);
    }
    // The failure is reported as a NullPointerException carrying the resource name of id, not as a
    // null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
