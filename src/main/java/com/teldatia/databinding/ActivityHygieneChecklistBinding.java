/*
 * Inflates or wraps the activity_hygiene_checklist layout and keeps typed references to its
 * checkbox container, configure and save buttons, info text and a nested throbber binding. Both
 * inflate overloads end in bind, which resolves the five required views in a fixed order and
 * either builds the holder or throws naming the first one missing. The fields are final, so a
 * different view tree needs a new binding.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

public final class ActivityHygieneChecklistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final Button configureButton;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ThrobberBinding throbber;

  private ActivityHygieneChecklistBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout checkboxContainer, @NonNull Button configureButton, @NonNull TextView infoText, @NonNull Button saveButton, @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.configureButton = configureButton;
    this.infoText = infoText;
    this.saveButton = saveButton;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHygieneChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHygieneChecklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive LayoutParams from it while still
    // returning the layout root that bind needs; attachment, if requested, is done just below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_hygiene_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHygieneChecklistBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id on the missing view; e.g. if
    // infoText is absent, checkboxContainer and configureButton are found, id becomes
    // R.id.infoText, and the message reports that resource name.
    missingId: {
      id = R.id.checkboxContainer;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.configureButton;
      Button configureButton = ViewBindings.findChildViewById(rootView, id);
      if (configureButton == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.throbber;
      View throbberView = ViewBindings.findChildViewById(rootView, id);
      if (throbberView == null) {
        break missingId;
      }
      // The throbber is a nested layout, so its found root is wrapped in its own binding rather
      // than kept as a plain view.
      ThrobberBinding throbber = ThrobberBinding.bind(throbberView);

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ActivityHygieneChecklistBinding((RelativeLayout) rootView, checkboxContainer, configureButton, infoText, saveButton, throbber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
