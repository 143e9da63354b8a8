/*
 * Binds the three required children of the activity_rp_onboarding_ask_used_app_before layout, a
 * header text and two buttons, to final fields under a RelativeLayout root. Either inflate
 * overload inflates without attaching, optionally adds the root to the parent, and passes it to
 * bind. bind looks the children up in order and throws on the first missing one.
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

public final class ActivityRpOnboardingAskUsedAppBeforeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button yesButton;

  private ActivityRpOnboardingAskUsedAppBeforeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerTextView, @NonNull Button noButton, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpOnboardingAskUsedAppBeforeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpOnboardingAskUsedAppBeforeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_ask_used_app_before, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpOnboardingAskUsedAppBeforeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityRpOnboardingAskUsedAppBeforeBinding((RelativeLayout) rootView,
          headerTextView, noButton, yesButton);
    }
    // Example: if only yesButton is missing, id still holds R.id.yesButton, so the message names
    // yesButton even though the two earlier lookups passed.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
