/*
 * Binds the activity_rp_onboarding_desires layout, whose root is a LinearLayout, to a
 * NoScrollListView and a done button. Inflating goes through either overload into bind, which
 * looks up both children in order. On the first missing id it throws, naming that id, instead of
 * returning a binding with a null field.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.util.NoScrollListView;

public final class ActivityRpOnboardingDesiresBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollListView checkboxList;

  @NonNull
  public final Button doneButton;

  private ActivityRpOnboardingDesiresBinding(@NonNull LinearLayout rootView,
      @NonNull NoScrollListView checkboxList, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.checkboxList = checkboxList;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpOnboardingDesiresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpOnboardingDesiresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root, which bind needs,
    // instead of the parent.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_desires, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpOnboardingDesiresBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkboxList;
      // A view with this id that is not a NoScrollListView fails with ClassCastException at this
      // assignment, not through the missing-id path.
      NoScrollListView checkboxList = ViewBindings.findChildViewById(rootView, id);
      if (checkboxList == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // Unlike the RelativeLayout-rooted bindings above, this cast requires a LinearLayout root.
      return new ActivityRpOnboardingDesiresBinding((LinearLayout) rootView, checkboxList,
          doneButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
