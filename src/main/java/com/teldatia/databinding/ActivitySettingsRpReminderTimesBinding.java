/*
 * Binds the reminder times settings layout to typed fields for its buttons, texts, radio buttons,
 * segmented navigation group and the nested toolbar. inflate inflates
 * R.layout.activity_settings_rp_reminder_times and passes the root to bind; bind can also be
 * called directly on an existing tree. bind looks up each id in sequence and throws a
 * NullPointerException naming the first id that is missing. No instance is ever created with a
 * missing view.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivitySettingsRpReminderTimesBinding implements ViewBinding {
  /**
   * This is the root passed to bind. bind casts it to FrameLayout after all lookups succeed, so a
   * root of another type causes a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button eveningCheckinButton;

  @NonNull
  public final Button manageReminderChannelButton;

  @NonNull
  public final LinearLayout manageRemindersGroup;

  @NonNull
  public final Button morningCheckinButton;

  /**
   * This is a SegmentedGroup from a third-party library and is found by id like the other fields.
   * The two radio buttons below are bound separately from it.
   */
  @NonNull
  public final SegmentedGroup navSegmented;

  @NonNull
  public final TextView reminderSettingsText;

  @NonNull
  public final RadioButton reminderTimes;

  @NonNull
  public final RadioButton settings;

  /**
   * This is a nested binding built by ToolbarBinding.bind from the view at R.id.toolbar_layout,
   * not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has produced
   * a view.
   */
  private ActivitySettingsRpReminderTimesBinding(@NonNull FrameLayout rootView,
      @NonNull Button doneButton, @NonNull Button eveningCheckinButton,
      @NonNull Button manageReminderChannelButton, @NonNull LinearLayout manageRemindersGroup,
      @NonNull Button morningCheckinButton, @NonNull SegmentedGroup navSegmented,
      @NonNull TextView reminderSettingsText, @NonNull RadioButton reminderTimes,
      @NonNull RadioButton settings, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.eveningCheckinButton = eveningCheckinButton;
    this.manageReminderChannelButton = manageReminderChannelButton;
    this.manageRemindersGroup = manageRemindersGroup;
    this.morningCheckinButton = morningCheckinButton;
    this.navSegmented = navSegmented;
    this.reminderSettingsText = reminderSettingsText;
    this.reminderTimes = reminderTimes;
    this.settings = settings;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the view unattached.
   */
  @NonNull
  public static ActivitySettingsRpReminderTimesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent throws a NullPointerException at
   * parent.addView.
   */
  @NonNull
  public static ActivitySettingsRpReminderTimesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that the inflater returns the layout's own root and
    // not parent. That root is what bind must receive.
    View root = inflater.inflate(R.layout.activity_settings_rp_reminder_times, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsRpReminderTimesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a null result breaks out with id naming the missing view.
    // The order of the steps decides which id is reported when several views are absent.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.eveningCheckinButton;
      Button eveningCheckinButton = ViewBindings.findChildViewById(rootView, id);
      if (eveningCheckinButton == null) {
        break missingId;
      }

      id = R.id.manageReminderChannelButton;
      Button manageReminderChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (manageReminderChannelButton == null) {
        break missingId;
      }

      id = R.id.manageRemindersGroup;
      LinearLayout manageRemindersGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageRemindersGroup == null) {
        break missingId;
      }

      id = R.id.morningCheckinButton;
      Button morningCheckinButton = ViewBindings.findChildViewById(rootView, id);
      if (morningCheckinButton == null) {
        break missingId;
      }

      id = R.id.navSegmented;
      SegmentedGroup navSegmented = ViewBindings.findChildViewById(rootView, id);
      if (navSegmented == null) {
        break missingId;
      }

      id = R.id.reminderSettingsText;
      TextView reminderSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (reminderSettingsText == null) {
        break missingId;
      }

      id = R.id.reminder_times;
      RadioButton reminderTimes = ViewBindings.findChildViewById(rootView, id);
      if (reminderTimes == null) {
        break missingId;
      }

      id = R.id.settings;
      RadioButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // Only the toolbar's presence is checked here. Its inner views are resolved by
      // ToolbarBinding.bind on the next line.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // Reached only when all ten lookups have succeeded.
      return new ActivitySettingsRpReminderTimesBinding((FrameLayout) rootView, doneButton,
          eveningCheckinButton, manageReminderChannelButton, manageRemindersGroup,
          morningCheckinButton, navSegmented, reminderSettingsText, reminderTimes, settings,
          binding_toolbarLayout);
    }
    // Example: if R.id.navSegmented is absent, the five lookups before it have passed and id holds
    // R.id.navSegmented. The exception message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
