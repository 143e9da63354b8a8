/*
 * Gives typed access to the views of the sobriety clock settings layout: the reset, start date,
 * start time and view-now buttons, a yes/no segmented choice, and the nested throbber and toolbar
 * bindings. inflate inflates R.layout.activity_sobriety_clock_settings and delegates to bind,
 * which can also take an existing tree. bind resolves the ids one after another and throws a
 * NullPointerException naming the first missing one. A returned binding has every field set.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivitySobrietyClockSettingsBinding implements ViewBinding {
  /**
   * This is the view given to bind. bind casts it to RelativeLayout after all lookups, so a root
   * of another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final RadioButton showOnHomeScreenNo;

  @NonNull
  public final RadioButton showOnHomeScreenYes;

  /**
   * This group and the two radio buttons above are looked up as separate views, so each of the
   * three must exist on its own.
   */
  @NonNull
  public final SegmentedGroup showOnHomeScreenYesNo;

  @NonNull
  public final Button startDateButton;

  @NonNull
  public final Button startTimeButton;

  /**
   * This holds the binding that ThrobberBinding.bind builds from the view at R.id.throbber, not
   * the raw view.
   */
  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final Button viewNowButton;

  /**
   * The constructor is private, so bind is the only caller, and it calls the constructor only once
   * all nine lookups have succeeded.
   */
  private ActivitySobrietyClockSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button resetButton, @NonNull RadioButton showOnHomeScreenNo,
      @NonNull RadioButton showOnHomeScreenYes, @NonNull SegmentedGroup showOnHomeScreenYesNo,
      @NonNull Button startDateButton, @NonNull Button startTimeButton,
      @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout,
      @NonNull Button viewNowButton) {
    this.rootView = rootView;
    this.resetButton = resetButton;
    this.showOnHomeScreenNo = showOnHomeScreenNo;
    this.showOnHomeScreenYes = showOnHomeScreenYes;
    this.showOnHomeScreenYesNo = showOnHomeScreenYesNo;
    this.startDateButton = startDateButton;
    this.startTimeButton = startTimeButton;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
    this.viewNowButton = viewNowButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySobrietyClockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because attaching goes through parent.addView.
   */
  @NonNull
  public static ActivitySobrietyClockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root, which bind needs, while
    // still using parent for layout params.
    View root = inflater.inflate(R.layout.activity_sobriety_clock_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySobrietyClockSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching. A null result exits this block with id set to the
    // view that was not found, and the first gap in this order is the one reported.
    missingId: {
      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.showOnHomeScreenNo;
      RadioButton showOnHomeScreenNo = ViewBindings.findChildViewById(rootView, id);
      if (showOnHomeScreenNo == null) {
        break missingId;
      }

      id = R.id.showOnHomeScreenYes;
      RadioButton showOnHomeScreenYes = ViewBindings.findChildViewById(rootView, id);
      if (showOnHomeScreenYes == null) {
        break missingId;
      }

      id = R.id.showOnHomeScreenYesNo;
      SegmentedGroup showOnHomeScreenYesNo = ViewBindings.findChildViewById(rootView, id);
      if (showOnHomeScreenYesNo == null) {
        break missingId;
      }

      id = R.id.startDateButton;
      Button startDateButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateButton == null) {
        break missingId;
      }

      id = R.id.startTimeButton;
      Button startTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimeButton == null) {
        break missingId;
      }

      id = R.id.throbber;
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      ThrobberBinding binding_throbber = ThrobberBinding.bind(throbber);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.viewNowButton;
      Button viewNowButton = ViewBindings.findChildViewById(rootView, id);
      if (viewNowButton == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivitySobrietyClockSettingsBinding((RelativeLayout) rootView, resetButton,
          showOnHomeScreenNo, showOnHomeScreenYes, showOnHomeScreenYesNo, startDateButton,
          startTimeButton, binding_throbber, binding_toolbarLayout, viewNowButton);
    }
    // Example: if R.id.startTimeButton is absent, id still holds R.id.startTimeButton when the
    // block exits. The message then ends with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
