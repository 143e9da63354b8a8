/*
 * Binds the activity_rp_onboarding_days_sober layout under a RelativeLayout root: an EditText, a
 * button, a text view and an included throbber layout. Callers inflate through either overload or
 * call bind on an existing root. bind checks each child in order, wraps the throbber view in its
 * own ThrobberBinding, and only then builds the instance, so no field is ever null.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

public final class ActivityRpOnboardingDaysSoberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText daysSoberEdit;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView infoTextView;

  /**
   * Holds the included layout's binding rather than a view; the throbber's root or children are
   * reached through it.
   */
  @NonNull
  public final ThrobberBinding throbber;

  private ActivityRpOnboardingDaysSoberBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText daysSoberEdit, @NonNull Button doneButton, @NonNull TextView infoTextView,
      @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.daysSoberEdit = daysSoberEdit;
    this.doneButton = doneButton;
    this.infoTextView = infoTextView;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpOnboardingDaysSoberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpOnboardingDaysSoberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is added below by hand, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_days_sober, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpOnboardingDaysSoberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.daysSoberEdit;
      EditText daysSoberEdit = ViewBindings.findChildViewById(rootView, id);
      if (daysSoberEdit == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.throbber;
      // Fetched as a plain View since it only feeds ThrobberBinding.bind, so a view with this id
      // of any class passes this step.
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      ThrobberBinding binding_throbber = ThrobberBinding.bind(throbber);

      return new ActivityRpOnboardingDaysSoberBinding((RelativeLayout) rootView, daysSoberEdit,
          doneButton, infoTextView, binding_throbber);
    }
    // Reached only through a break; id names the first of the four lookups that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
