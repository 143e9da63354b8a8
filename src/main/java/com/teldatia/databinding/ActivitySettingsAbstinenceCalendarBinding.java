/*
 * Binds the activity_settings_abstinence_calendar layout to final fields: a RadioGroup, five
 * RadioButtons, a SegmentedGroup, two TextViews, and nested throbber and toolbar bindings. inflate
 * builds the views and hands the root to bind, which also serves roots inflated elsewhere. bind
 * resolves the eleven ids in a fixed order. It then either calls the private constructor with all
 * of them or throws, naming the first id not found.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivitySettingsAbstinenceCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every radio control is a separate field found by its own id under the root; bind does not
   * derive buttons from this group.
   */
  @NonNull
  public final RadioGroup abstinenceCalendarCheckOffOptions;

  @NonNull
  public final RadioButton checkOffAskOnAppLaunch;

  @NonNull
  public final RadioButton checkOffAutomatically;

  @NonNull
  public final RadioButton checkOffManually;

  @NonNull
  public final TextView checkOffOptionsTextView;

  @NonNull
  public final RadioButton showOnHomeScreenNo;

  @NonNull
  public final RadioButton showOnHomeScreenYes;

  @NonNull
  public final TextView showOnHomeTextView;

  @NonNull
  public final SegmentedGroup showOnHomeYesNo;

  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivitySettingsAbstinenceCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioGroup abstinenceCalendarCheckOffOptions,
      @NonNull RadioButton checkOffAskOnAppLaunch, @NonNull RadioButton checkOffAutomatically,
      @NonNull RadioButton checkOffManually, @NonNull TextView checkOffOptionsTextView,
      @NonNull RadioButton showOnHomeScreenNo, @NonNull RadioButton showOnHomeScreenYes,
      @NonNull TextView showOnHomeTextView, @NonNull SegmentedGroup showOnHomeYesNo,
      @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.abstinenceCalendarCheckOffOptions = abstinenceCalendarCheckOffOptions;
    this.checkOffAskOnAppLaunch = checkOffAskOnAppLaunch;
    this.checkOffAutomatically = checkOffAutomatically;
    this.checkOffManually = checkOffManually;
    this.checkOffOptionsTextView = checkOffOptionsTextView;
    this.showOnHomeScreenNo = showOnHomeScreenNo;
    this.showOnHomeScreenYes = showOnHomeScreenYes;
    this.showOnHomeTextView = showOnHomeTextView;
    this.showOnHomeYesNo = showOnHomeYesNo;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsAbstinenceCalendarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsAbstinenceCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, which is what bind
    // expects; parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_settings_abstinence_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsAbstinenceCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so on a break id names the view that was missing. For
    // example, among the eleven lookups, a missing checkOffManually means the first three
    // succeeded and R.id.checkOffManually is reported.
    missingId: {
      id = R.id.abstinenceCalendarCheckOffOptions;
      RadioGroup abstinenceCalendarCheckOffOptions = ViewBindings.findChildViewById(rootView, id);
      if (abstinenceCalendarCheckOffOptions == null) {
        break missingId;
      }

      id = R.id.checkOffAskOnAppLaunch;
      RadioButton checkOffAskOnAppLaunch = ViewBindings.findChildViewById(rootView, id);
      if (checkOffAskOnAppLaunch == null) {
        break missingId;
      }

      id = R.id.checkOffAutomatically;
      RadioButton checkOffAutomatically = ViewBindings.findChildViewById(rootView, id);
      if (checkOffAutomatically == null) {
        break missingId;
      }

      id = R.id.checkOffManually;
      RadioButton checkOffManually = ViewBindings.findChildViewById(rootView, id);
      if (checkOffManually == null) {
        break missingId;
      }

      id = R.id.checkOffOptionsTextView;
      TextView checkOffOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkOffOptionsTextView == null) {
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

      id = R.id.showOnHomeTextView;
      TextView showOnHomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (showOnHomeTextView == null) {
        break missingId;
      }

      id = R.id.showOnHomeYesNo;
      // A found view of another class under this id fails the assignment with ClassCastException,
      // not the null check.
      SegmentedGroup showOnHomeYesNo = ViewBindings.findChildViewById(rootView, id);
      if (showOnHomeYesNo == null) {
        break missingId;
      }

      id = R.id.throbber;
      // The throbber and toolbar are bound as nested bindings, so the lookups here only confirm a
      // view exists under each id before wrapping it.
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
      // This is the last lookup. Reaching the constructor below means all eleven views were found,
      // so every field of the result is non-null.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // Casting the root requires a RelativeLayout and throws ClassCastException otherwise.
      return new ActivitySettingsAbstinenceCalendarBinding((RelativeLayout) rootView,
          abstinenceCalendarCheckOffOptions, checkOffAskOnAppLaunch, checkOffAutomatically,
          checkOffManually, checkOffOptionsTextView, showOnHomeScreenNo, showOnHomeScreenYes,
          showOnHomeTextView, showOnHomeYesNo, binding_throbber, binding_toolbarLayout);
    }
    // Reached only through a break. The id's resource name is looked up for the message, and the
    // missing view is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
