/*
 * Inflates or wraps the activity_configure_hygiene_checklist layout and holds typed references to
 * its checkbox container, done button and nested throbber binding. Both inflate overloads end in
 * bind, which looks up each required view in turn and either builds the final, immutable holder or
 * throws naming the first view it could not find.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

public final class ActivityConfigureHygieneChecklistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ThrobberBinding throbber;

  private ActivityConfigureHygieneChecklistBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout checkboxContainer, @NonNull Button doneButton, @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.doneButton = doneButton;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigureHygieneChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigureHygieneChecklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams for the root; attaching here
    // instead would make inflate return the parent, but bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_configure_hygiene_checklist, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigureHygieneChecklistBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup, so breaking out leaves it on the missing view;
    // e.g. if checkboxContainer is found but doneButton is not, the message names doneButton.
    missingId: {
      id = R.id.checkboxContainer;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.throbber;
      View throbberView = ViewBindings.findChildViewById(rootView, id);
      if (throbberView == null) {
        break missingId;
      }
      ThrobberBinding throbber = ThrobberBinding.bind(throbberView);

      // The inflated root must be a RelativeLayout or this cast throws ClassCastException.
      return new ActivityConfigureHygieneChecklistBinding((RelativeLayout) rootView, checkboxContainer, doneButton, throbber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
