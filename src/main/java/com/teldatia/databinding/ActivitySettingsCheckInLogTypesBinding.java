/*
 * Collects typed references to the views of the check-in log types settings screen so that calling
 * code can wire them up without looking them up itself. There are two ways to get an instance:
 * inflate, which inflates R.layout.activity_settings_check_in_log_types and hands the new root to
 * bind, or bind alone on a view tree that already exists. bind resolves each required id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. A returned
 * object therefore has every field set.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

public final class ActivitySettingsCheckInLogTypesBinding implements ViewBinding {
  /**
   * This is the view that bind received, and getRoot returns it. bind casts it to RelativeLayout
   * only after every lookup has succeeded, so a root of any other type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox backLogCheckBox;

  @NonNull
  public final CheckBox behaviorsCheckBox;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final CheckBox feelingsCheckBox;

  @NonNull
  public final CheckBox foodExposureCheckBox;

  @NonNull
  public final CheckBox goalsCheckBox;

  @NonNull
  public final Button goalsConfigureButton;

  @NonNull
  public final CheckBox medicationsCheckBox;

  @NonNull
  public final Button medicationsConfigureButton;

  @NonNull
  public final CheckBox sleepTrackingCheckBox;

  @NonNull
  public final CheckBox stoolTrackingCheckBox;

  @NonNull
  public final Button stoolTrackingConfigureButton;

  @NonNull
  public final CheckBox thoughtsCheckBox;

  /**
   * This holds a nested binding rather than the raw view. bind builds it with ThrobberBinding.bind
   * from the view found at R.id.throbber.
   */
  @NonNull
  public final ThrobberBinding throbber;

  /**
   * This is a nested binding built by ToolbarBinding.bind from the view found at
   * R.id.toolbar_layout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final CheckBox triggeredCheckBox;

  private ActivitySettingsCheckInLogTypesBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox backLogCheckBox, @NonNull CheckBox behaviorsCheckBox,
      @NonNull Button doneButton, @NonNull CheckBox feelingsCheckBox,
      @NonNull CheckBox foodExposureCheckBox, @NonNull CheckBox goalsCheckBox,
      @NonNull Button goalsConfigureButton, @NonNull CheckBox medicationsCheckBox,
      @NonNull Button medicationsConfigureButton, @NonNull CheckBox sleepTrackingCheckBox,
      @NonNull CheckBox stoolTrackingCheckBox, @NonNull Button stoolTrackingConfigureButton,
      @NonNull CheckBox thoughtsCheckBox, @NonNull ThrobberBinding throbber,
      @NonNull ToolbarBinding toolbarLayout, @NonNull CheckBox triggeredCheckBox) {
    this.rootView = rootView;
    this.backLogCheckBox = backLogCheckBox;
    this.behaviorsCheckBox = behaviorsCheckBox;
    this.doneButton = doneButton;
    this.feelingsCheckBox = feelingsCheckBox;
    this.foodExposureCheckBox = foodExposureCheckBox;
    this.goalsCheckBox = goalsCheckBox;
    this.goalsConfigureButton = goalsConfigureButton;
    this.medicationsCheckBox = medicationsCheckBox;
    this.medicationsConfigureButton = medicationsConfigureButton;
    this.sleepTrackingCheckBox = sleepTrackingCheckBox;
    this.stoolTrackingCheckBox = stoolTrackingCheckBox;
    this.stoolTrackingConfigureButton = stoolTrackingConfigureButton;
    this.thoughtsCheckBox = thoughtsCheckBox;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
    this.triggeredCheckBox = triggeredCheckBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the layout's root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivitySettingsCheckInLogTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added through
   * parent.addView. With a null parent that call throws a NullPointerException.
   */
  @NonNull
  public static ActivitySettingsCheckInLogTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it only uses parent to build layout params and
    // returns the layout's own root. Attaching, when requested, happens in the next step. bind
    // then receives that root and not parent.
    View root = inflater.inflate(R.layout.activity_settings_check_in_log_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflation; it only looks up views under a tree that already contains this layout.
   */
  @NonNull
  public static ActivitySettingsCheckInLogTypesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a search returns null and breaks out of
    // this block, id still names the missing view. Only the first missing view in this order is
    // reported, even if several are absent.
    missingId: {
      id = R.id.backLogCheckBox;
      CheckBox backLogCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (backLogCheckBox == null) {
        break missingId;
      }

      id = R.id.behaviorsCheckBox;
      CheckBox behaviorsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (behaviorsCheckBox == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.feelingsCheckBox;
      CheckBox feelingsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (feelingsCheckBox == null) {
        break missingId;
      }

      id = R.id.foodExposureCheckBox;
      CheckBox foodExposureCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (foodExposureCheckBox == null) {
        break missingId;
      }

      id = R.id.goalsCheckBox;
      CheckBox goalsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (goalsCheckBox == null) {
        break missingId;
      }

      id = R.id.goalsConfigureButton;
      Button goalsConfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (goalsConfigureButton == null) {
        break missingId;
      }

      id = R.id.medicationsCheckBox;
      CheckBox medicationsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (medicationsCheckBox == null) {
        break missingId;
      }

      id = R.id.medicationsConfigureButton;
      Button medicationsConfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (medicationsConfigureButton == null) {
        break missingId;
      }

      id = R.id.sleepTrackingCheckBox;
      CheckBox sleepTrackingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sleepTrackingCheckBox == null) {
        break missingId;
      }

      id = R.id.stoolTrackingCheckBox;
      CheckBox stoolTrackingCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (stoolTrackingCheckBox == null) {
        break missingId;
      }

      id = R.id.stoolTrackingConfigureButton;
      Button stoolTrackingConfigureButton = ViewBindings.findChildViewById(rootView, id);
      if (stoolTrackingConfigureButton == null) {
        break missingId;
      }

      id = R.id.thoughtsCheckBox;
      CheckBox thoughtsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thoughtsCheckBox == null) {
        break missingId;
      }

      // For the throbber and the toolbar, this step only checks that a view exists. Their own
      // children are checked by the nested bind calls that follow.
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

      id = R.id.triggeredCheckBox;
      CheckBox triggeredCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (triggeredCheckBox == null) {
        break missingId;
      }

      return new ActivitySettingsCheckInLogTypesBinding((RelativeLayout) rootView, backLogCheckBox,
          behaviorsCheckBox, doneButton, feelingsCheckBox, foodExposureCheckBox, goalsCheckBox,
          goalsConfigureButton, medicationsCheckBox, medicationsConfigureButton,
          sleepTrackingCheckBox, stoolTrackingCheckBox, stoolTrackingConfigureButton,
          thoughtsCheckBox, binding_throbber, binding_toolbarLayout, triggeredCheckBox);
    }
    // Example: if the two check boxes before it are found but R.id.done_button is absent, id still
    // holds R.id.done_button. The message then ends with that id's full resource name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
