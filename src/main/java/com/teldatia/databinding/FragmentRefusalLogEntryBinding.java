/*
 * Binds R.layout.fragment_refusal_log_entry. The inflate overloads produce a root, bind looks up
 * every required child and both included layouts, and the private constructor only stores what
 * bind found. All checks run in bind before construction, so an instance never holds a null view.
 * The first id that cannot be found is turned into a NullPointerException naming that id. The
 * throbber and toolbar includes become nested ThrobberBinding and ToolbarBinding objects, while
 * the other children are held as the widget classes declared for their fields.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.util.Segmented1To10Scale;
import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentRefusalLogEntryBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to RelativeLayout only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button activityButton;

  @NonNull
  public final EditText activityOtherEdit;

  @NonNull
  public final LinearLayout activitySection;

  @NonNull
  public final TextView activityValueLabel;

  @NonNull
  public final LinearLayout didRewardSelfSection;

  /**
   * Held as a SegmentedGroup from the info.hoang8f segmented library and found by id like every
   * other child.
   */
  @NonNull
  public final SegmentedGroup didRewardSelfYesNoSegmented;

  @NonNull
  public final LinearLayout drewStrengthFromCheckboxContainer;

  @NonNull
  public final EditText drewStrengthFromOtherEdit;

  @NonNull
  public final LinearLayout drewStrengthFromSection;

  @NonNull
  public final LinearLayout feelingsAfterMomentCheckboxContainer;

  @NonNull
  public final EditText feelingsAfterMomentOtherEdit;

  @NonNull
  public final LinearLayout feelingsAfterMomentSection;

  @NonNull
  public final LinearLayout feelingsInMomentCheckboxContainer;

  @NonNull
  public final EditText feelingsInMomentOtherEdit;

  @NonNull
  public final LinearLayout feelingsInMomentSection;

  @NonNull
  public final LinearLayout howHardToRefuseSection;

  /**
   * Held as Segmented1To10Scale. If the layout places another view class under this id, bind's
   * lookup fails with ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final Segmented1To10Scale howHardToRefuseSegmented;

  @NonNull
  public final LinearLayout howProudSection;

  @NonNull
  public final Segmented1To10Scale howProudSegmented;

  @NonNull
  public final EditText howRewardedSelfEdit;

  @NonNull
  public final Button locationButton;

  @NonNull
  public final EditText locationOtherEdit;

  @NonNull
  public final LinearLayout locationSection;

  @NonNull
  public final TextView locationValueLabel;

  @NonNull
  public final LinearLayout sectionContainer;

  @NonNull
  public final RadioButton selectorEarlierToday;

  @NonNull
  public final RadioButton selectorJustNow;

  @NonNull
  public final RadioButton selectorPreviousDay;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText thoughts;

  @NonNull
  public final LinearLayout thoughtsSection;

  /**
   * Nested binding of the include found under R.id.throbber, created in bind by
   * ThrobberBinding.bind.
   */
  @NonNull
  public final ThrobberBinding throbber;

  /**
   * Nested binding of the include found under R.id.toolbar_layout, created in bind by
   * ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final LinearLayout verbalRefusalLanguageCheckboxContainer;

  @NonNull
  public final EditText verbalRefusalLanguageOtherEdit;

  @NonNull
  public final LinearLayout verbalRefusalLanguageSection;

  @NonNull
  public final Button whenButton;

  @NonNull
  public final SegmentedGroup whenSelector;

  @NonNull
  public final LinearLayout whoWithMultiSection;

  @NonNull
  public final Button whoWithMultiSelectButton;

  @NonNull
  public final TextView whoWithMultiValueLabel;

  /**
   * Stores each argument in the field of the same name without checks; bind is the only caller and
   * has already verified every argument. Parameters follow the alphabetical order of the field
   * names, and many share a type such as LinearLayout or EditText. An argument in the wrong
   * position therefore still compiles but leaves a field pointing at the wrong view. Adding a view
   * means adding a field, a parameter, a lookup block in bind and an argument at the matching
   * position.
   */
  private FragmentRefusalLogEntryBinding(@NonNull RelativeLayout rootView, @NonNull Button activityButton, @NonNull EditText activityOtherEdit, @NonNull LinearLayout activitySection, @NonNull TextView activityValueLabel, @NonNull LinearLayout didRewardSelfSection, @NonNull SegmentedGroup didRewardSelfYesNoSegmented, @NonNull LinearLayout drewStrengthFromCheckboxContainer, @NonNull EditText drewStrengthFromOtherEdit, @NonNull LinearLayout drewStrengthFromSection, @NonNull LinearLayout feelingsAfterMomentCheckboxContainer, @NonNull EditText feelingsAfterMomentOtherEdit, @NonNull LinearLayout feelingsAfterMomentSection, @NonNull LinearLayout feelingsInMomentCheckboxContainer, @NonNull EditText feelingsInMomentOtherEdit, @NonNull LinearLayout feelingsInMomentSection, @NonNull LinearLayout howHardToRefuseSection, @NonNull Segmented1To10Scale howHardToRefuseSegmented, @NonNull LinearLayout howProudSection, @NonNull Segmented1To10Scale howProudSegmented, @NonNull EditText howRewardedSelfEdit, @NonNull Button locationButton, @NonNull EditText locationOtherEdit, @NonNull LinearLayout locationSection, @NonNull TextView locationValueLabel, @NonNull LinearLayout sectionContainer, @NonNull RadioButton selectorEarlierToday, @NonNull RadioButton selectorJustNow, @NonNull RadioButton selectorPreviousDay, @NonNull Button submitButton, @NonNull EditText thoughts, @NonNull LinearLayout thoughtsSection, @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout, @NonNull LinearLayout verbalRefusalLanguageCheckboxContainer, @NonNull EditText verbalRefusalLanguageOtherEdit, @NonNull LinearLayout verbalRefusalLanguageSection, @NonNull Button whenButton, @NonNull SegmentedGroup whenSelector, @NonNull LinearLayout whoWithMultiSection, @NonNull Button whoWithMultiSelectButton, @NonNull TextView whoWithMultiValueLabel) {
    this.rootView = rootView;
    this.activityButton = activityButton;
    this.activityOtherEdit = activityOtherEdit;
    this.activitySection = activitySection;
    this.activityValueLabel = activityValueLabel;
    this.didRewardSelfSection = didRewardSelfSection;
    this.didRewardSelfYesNoSegmented = didRewardSelfYesNoSegmented;
    this.drewStrengthFromCheckboxContainer = drewStrengthFromCheckboxContainer;
    this.drewStrengthFromOtherEdit = drewStrengthFromOtherEdit;
    this.drewStrengthFromSection = drewStrengthFromSection;
    this.feelingsAfterMomentCheckboxContainer = feelingsAfterMomentCheckboxContainer;
    this.feelingsAfterMomentOtherEdit = feelingsAfterMomentOtherEdit;
    this.feelingsAfterMomentSection = feelingsAfterMomentSection;
    this.feelingsInMomentCheckboxContainer = feelingsInMomentCheckboxContainer;
    this.feelingsInMomentOtherEdit = feelingsInMomentOtherEdit;
    this.feelingsInMomentSection = feelingsInMomentSection;
    this.howHardToRefuseSection = howHardToRefuseSection;
    this.howHardToRefuseSegmented = howHardToRefuseSegmented;
    this.howProudSection = howProudSection;
    this.howProudSegmented = howProudSegmented;
    this.howRewardedSelfEdit = howRewardedSelfEdit;
    this.locationButton = locationButton;
    this.locationOtherEdit = locationOtherEdit;
    this.locationSection = locationSection;
    this.locationValueLabel = locationValueLabel;
    this.sectionContainer = sectionContainer;
    this.selectorEarlierToday = selectorEarlierToday;
    this.selectorJustNow = selectorJustNow;
    this.selectorPreviousDay = selectorPreviousDay;
    this.submitButton = submitButton;
    this.thoughts = thoughts;
    this.thoughtsSection = thoughtsSection;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
    this.verbalRefusalLanguageCheckboxContainer = verbalRefusalLanguageCheckboxContainer;
    this.verbalRefusalLanguageOtherEdit = verbalRefusalLanguageOtherEdit;
    this.verbalRefusalLanguageSection = verbalRefusalLanguageSection;
    this.whenButton = whenButton;
    this.whenSelector = whenSelector;
    this.whoWithMultiSection = whoWithMultiSection;
    this.whoWithMultiSelectButton = whoWithMultiSelectButton;
    this.whoWithMultiValueLabel = whoWithMultiValueLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefusalLogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefusalLogEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but a real parent still gives the root the parent's layout
    // params. inflate then returns the inflated root rather than the parent, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_refusal_log_entry, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefusalLogEntryBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a break exits the block it still names the view that
    // was not found.
    int id;
    // The labeled block is left either by the return at its end or by a break, and every break
    // jumps straight to the throw after the block.
    missingId: {
      // Lookups run in the same alphabetical order as the constructor parameters, which keeps the
      // final argument list easy to check against the signature.
      id = R.id.activityButton;
      // findChildViewById looks among the root's descendants, not the root itself, and returns
      // null on a miss. The result type comes from the local variable, so a view of another class
      // under this id throws ClassCastException rather than taking the break.
      Button activityButton = ViewBindings.findChildViewById(rootView, id);
      if (activityButton == null) {
        break missingId;
      }

      id = R.id.activityOtherEdit;
      EditText activityOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (activityOtherEdit == null) {
        break missingId;
      }

      id = R.id.activitySection;
      LinearLayout activitySection = ViewBindings.findChildViewById(rootView, id);
      if (activitySection == null) {
        break missingId;
      }

      id = R.id.activityValueLabel;
      TextView activityValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityValueLabel == null) {
        break missingId;
      }

      id = R.id.didRewardSelfSection;
      LinearLayout didRewardSelfSection = ViewBindings.findChildViewById(rootView, id);
      if (didRewardSelfSection == null) {
        break missingId;
      }

      id = R.id.didRewardSelfYesNoSegmented;
      SegmentedGroup didRewardSelfYesNoSegmented = ViewBindings.findChildViewById(rootView, id);
      if (didRewardSelfYesNoSegmented == null) {
        break missingId;
      }

      id = R.id.drewStrengthFromCheckboxContainer;
      LinearLayout drewStrengthFromCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (drewStrengthFromCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.drewStrengthFromOtherEdit;
      EditText drewStrengthFromOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (drewStrengthFromOtherEdit == null) {
        break missingId;
      }

      id = R.id.drewStrengthFromSection;
      LinearLayout drewStrengthFromSection = ViewBindings.findChildViewById(rootView, id);
      if (drewStrengthFromSection == null) {
        break missingId;
      }

      id = R.id.feelingsAfterMomentCheckboxContainer;
      LinearLayout feelingsAfterMomentCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (feelingsAfterMomentCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.feelingsAfterMomentOtherEdit;
      EditText feelingsAfterMomentOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (feelingsAfterMomentOtherEdit == null) {
        break missingId;
      }

      id = R.id.feelingsAfterMomentSection;
      LinearLayout feelingsAfterMomentSection = ViewBindings.findChildViewById(rootView, id);
      if (feelingsAfterMomentSection == null) {
        break missingId;
      }

      id = R.id.feelingsInMomentCheckboxContainer;
      LinearLayout feelingsInMomentCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (feelingsInMomentCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.feelingsInMomentOtherEdit;
      EditText feelingsInMomentOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (feelingsInMomentOtherEdit == null) {
        break missingId;
      }

      id = R.id.feelingsInMomentSection;
      LinearLayout feelingsInMomentSection = ViewBindings.findChildViewById(rootView, id);
      if (feelingsInMomentSection == null) {
        break missingId;
      }

      id = R.id.howHardToRefuseSection;
      LinearLayout howHardToRefuseSection = ViewBindings.findChildViewById(rootView, id);
      if (howHardToRefuseSection == null) {
        break missingId;
      }

      id = R.id.howHardToRefuseSegmented;
      // The same null check applies to this app-specific control; its own class is not consulted
      // beyond the cast.
      Segmented1To10Scale howHardToRefuseSegmented = ViewBindings.findChildViewById(rootView, id);
      if (howHardToRefuseSegmented == null) {
        break missingId;
      }

      id = R.id.howProudSection;
      LinearLayout howProudSection = ViewBindings.findChildViewById(rootView, id);
      if (howProudSection == null) {
        break missingId;
      }

      id = R.id.howProudSegmented;
      Segmented1To10Scale howProudSegmented = ViewBindings.findChildViewById(rootView, id);
      if (howProudSegmented == null) {
        break missingId;
      }

      id = R.id.howRewardedSelfEdit;
      EditText howRewardedSelfEdit = ViewBindings.findChildViewById(rootView, id);
      if (howRewardedSelfEdit == null) {
        break missingId;
      }

      id = R.id.locationButton;
      Button locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.locationOtherEdit;
      EditText locationOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (locationOtherEdit == null) {
        break missingId;
      }

      id = R.id.locationSection;
      LinearLayout locationSection = ViewBindings.findChildViewById(rootView, id);
      if (locationSection == null) {
        break missingId;
      }

      id = R.id.locationValueLabel;
      TextView locationValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationValueLabel == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      // The three selector RadioButtons are looked up one by one, each under its own id. A missing
      // one is reported by its own id, not by the selector group's.
      id = R.id.selectorEarlierToday;
      RadioButton selectorEarlierToday = ViewBindings.findChildViewById(rootView, id);
      if (selectorEarlierToday == null) {
        break missingId;
      }

      id = R.id.selectorJustNow;
      RadioButton selectorJustNow = ViewBindings.findChildViewById(rootView, id);
      if (selectorJustNow == null) {
        break missingId;
      }

      id = R.id.selectorPreviousDay;
      RadioButton selectorPreviousDay = ViewBindings.findChildViewById(rootView, id);
      if (selectorPreviousDay == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.thoughts;
      EditText thoughts = ViewBindings.findChildViewById(rootView, id);
      if (thoughts == null) {
        break missingId;
      }

      id = R.id.thoughtsSection;
      LinearLayout thoughtsSection = ViewBindings.findChildViewById(rootView, id);
      if (thoughtsSection == null) {
        break missingId;
      }

      id = R.id.throbber;
      // The include is found as a plain View and handed to ThrobberBinding.bind only after the
      // null check, so that bind is never given null.
      View throbberView = ViewBindings.findChildViewById(rootView, id);
      if (throbberView == null) {
        break missingId;
      }
      ThrobberBinding throbber = ThrobberBinding.bind(throbberView);

      id = R.id.toolbar_layout;
      // Same two-step pattern for the toolbar include. An exception thrown inside
      // ToolbarBinding.bind propagates out of this method directly rather than through the
      // missing-id path.
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);

      id = R.id.verbalRefusalLanguageCheckboxContainer;
      LinearLayout verbalRefusalLanguageCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (verbalRefusalLanguageCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.verbalRefusalLanguageOtherEdit;
      EditText verbalRefusalLanguageOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (verbalRefusalLanguageOtherEdit == null) {
        break missingId;
      }

      id = R.id.verbalRefusalLanguageSection;
      LinearLayout verbalRefusalLanguageSection = ViewBindings.findChildViewById(rootView, id);
      if (verbalRefusalLanguageSection == null) {
        break missingId;
      }

      id = R.id.whenButton;
      Button whenButton = ViewBindings.findChildViewById(rootView, id);
      if (whenButton == null) {
        break missingId;
      }

      // whenSelector is a SegmentedGroup, separate from the three selector RadioButton fields.
      // bind only requires that each exists with its declared class and does not check how they
      // are arranged.
      id = R.id.whenSelector;
      SegmentedGroup whenSelector = ViewBindings.findChildViewById(rootView, id);
      if (whenSelector == null) {
        break missingId;
      }

      id = R.id.whoWithMultiSection;
      LinearLayout whoWithMultiSection = ViewBindings.findChildViewById(rootView, id);
      if (whoWithMultiSection == null) {
        break missingId;
      }

      id = R.id.whoWithMultiSelectButton;
      Button whoWithMultiSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (whoWithMultiSelectButton == null) {
        break missingId;
      }

      id = R.id.whoWithMultiValueLabel;
      TextView whoWithMultiValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (whoWithMultiValueLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast is the last check, so a root that
      // is not a RelativeLayout fails with ClassCastException even though all children exist.
      return new FragmentRefusalLogEntryBinding((RelativeLayout) rootView, activityButton, activityOtherEdit, activitySection, activityValueLabel, didRewardSelfSection, didRewardSelfYesNoSegmented, drewStrengthFromCheckboxContainer, drewStrengthFromOtherEdit, drewStrengthFromSection, feelingsAfterMomentCheckboxContainer, feelingsAfterMomentOtherEdit, feelingsAfterMomentSection, feelingsInMomentCheckboxContainer, feelingsInMomentOtherEdit, feelingsInMomentSection, howHardToRefuseSection, howHardToRefuseSegmented, howProudSection, howProudSegmented, howRewardedSelfEdit, locationButton, locationOtherEdit, locationSection, locationValueLabel, sectionContainer, selectorEarlierToday, selectorJustNow, selectorPreviousDay, submitButton, thoughts, thoughtsSection, throbber, toolbarLayout, verbalRefusalLanguageCheckboxContainer, verbalRefusalLanguageOtherEdit, verbalRefusalLanguageSection, whenButton, whenSelector, whoWithMultiSection, whoWithMultiSelectButton, whoWithMultiValueLabel);
    }
    // Example: if every view through selectorPreviousDay is found but submitButton is not, id
    // holds R.id.submitButton, and the message ends with that id's resource name. When several
    // views are missing, only the earliest in this lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
