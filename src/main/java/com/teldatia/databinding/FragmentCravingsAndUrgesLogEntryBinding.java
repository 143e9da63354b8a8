/*
 * Holds typed references to the views of the fragment_cravings_and_urges_log_entry layout, so
 * callers can reach them as fields instead of looking each one up by id. inflate builds the view
 * tree from that layout resource and passes its root to bind. bind looks up each required id in a
 * fixed order, stops at the first one it cannot find and throws a NullPointerException naming it;
 * otherwise it hands all the views to the private constructor. Every field is final and set once,
 * so one binding always points into the single tree it was built from. Two entries, throbber and
 * toolbarLayout, hold nested bindings for included layouts rather than views.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.util.Segmented1To10Scale;
import com.teldatia.util.cardview.SafetyPlanStatusCardView;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Instances can be obtained only through bind, directly or via inflate, because the constructor is
 * private; a binding therefore exists only when every listed view was found.
 */
public final class FragmentCravingsAndUrgesLogEntryBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts it to RelativeLayout, and getRoot exposes it with that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoCompleteTextView autotext;

  /**
   * The No and Yes buttons below are looked up by their own ids from the root, not from inside
   * this group, so the binding itself does not check that they sit in it.
   */
  @NonNull
  public final SegmentedGroup didTrySkillNoYesSegmented;

  @NonNull
  public final RadioButton didTrySkillNoYesSegmentedNo;

  @NonNull
  public final RadioButton didTrySkillNoYesSegmentedYes;

  @NonNull
  public final LinearLayout didTrySkillSection;

  /**
   * Only the container is bound. Any check boxes inside it carry no field here and have to be
   * reached through this layout's children.
   */
  @NonNull
  public final LinearLayout feelingsCheckboxContainer;

  @NonNull
  public final EditText feelingsOtherEdit;

  @NonNull
  public final LinearLayout feelingsSection;

  /**
   * Used together with howLongPlusMinusSegmented and the segmentedHours, segmentedMinutes,
   * segmentedPlus and segmentedMinus buttons further down; each is bound separately by id.
   */
  @NonNull
  public final SegmentedGroup howLongMinHourSegmented;

  @NonNull
  public final SegmentedGroup howLongPlusMinusSegmented;

  @NonNull
  public final LinearLayout howLongSection;

  @NonNull
  public final TextView howLongValueLabel;

  @NonNull
  public final EditText notes;

  @NonNull
  public final LinearLayout notesSection;

  @NonNull
  public final LinearLayout responseMethodsCheckboxContainer;

  @NonNull
  public final LinearLayout responseMethodsSection;

  /**
   * The layout id behind this field is safety_plan_card_view; the underscores become the
   * camel-case field name.
   */
  @NonNull
  public final SafetyPlanStatusCardView safetyPlanCardView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout sectionContainer;

  @NonNull
  public final RadioButton segmentedHours;

  @NonNull
  public final RadioButton segmentedMinus;

  @NonNull
  public final RadioButton segmentedMinutes;

  @NonNull
  public final RadioButton segmentedPlus;

  @NonNull
  public final TextView selectSkillsUsedButton;

  @NonNull
  public final RadioButton selectorEarlierToday;

  @NonNull
  public final RadioButton selectorJustNow;

  @NonNull
  public final RadioButton selectorPreviousDay;

  @NonNull
  public final LinearLayout sensationsCheckboxContainer;

  @NonNull
  public final EditText sensationsOtherEdit;

  @NonNull
  public final LinearLayout sensationsSection;

  @NonNull
  public final TextView skillTextList;

  @NonNull
  public final LinearLayout strengthSection;

  /**
   * A custom view type from the app's util package; bind only checks that a view with this id
   * exists and assigns it to this type.
   */
  @NonNull
  public final Segmented1To10Scale strengthSegmented;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final LinearLayout thoughtsCheckboxContainer;

  @NonNull
  public final EditText thoughtsOtherEdit;

  @NonNull
  public final LinearLayout thoughtsSection;

  /**
   * Holds a nested binding, not a view: bind finds the included view under the throbber id and
   * wraps it with ThrobberBinding.bind.
   */
  @NonNull
  public final ThrobberBinding throbber;

  /**
   * Also a nested binding, built from the view found under the toolbar_layout id.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView triggerListAddButton;

  @NonNull
  public final LinearLayout triggerListContainer;

  @NonNull
  public final LinearLayout triggerListSection;

  @NonNull
  public final RadioButton whatSubstancesDecline;

  @NonNull
  public final RadioButton whatSubstancesOther;

  @NonNull
  public final EditText whatSubstancesOtherEdit;

  /**
   * whatSubstancesTheUsual, whatSubstancesOther and whatSubstancesDecline are bound on their own
   * as well, so callers can use either the group or a single button.
   */
  @NonNull
  public final RadioGroup whatSubstancesRadioButtons;

  @NonNull
  public final LinearLayout whatSubstancesSection;

  @NonNull
  public final RadioButton whatSubstancesTheUsual;

  @NonNull
  public final Button whenButton;

  /**
   * selectorJustNow, selectorEarlierToday and selectorPreviousDay are the separately bound buttons
   * that go with this group.
   */
  @NonNull
  public final SegmentedGroup whenSelector;

  /**
   * Arguments are matched by position to the call in bind. Many neighbours share a type, for
   * example the RadioButtons and LinearLayouts, so swapping two would still compile but would wire
   * fields to the wrong views.
   */
  private FragmentCravingsAndUrgesLogEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoCompleteTextView autotext, @NonNull SegmentedGroup didTrySkillNoYesSegmented,
      @NonNull RadioButton didTrySkillNoYesSegmentedNo,
      @NonNull RadioButton didTrySkillNoYesSegmentedYes,
      @NonNull LinearLayout didTrySkillSection, @NonNull LinearLayout feelingsCheckboxContainer,
      @NonNull EditText feelingsOtherEdit, @NonNull LinearLayout feelingsSection,
      @NonNull SegmentedGroup howLongMinHourSegmented,
      @NonNull SegmentedGroup howLongPlusMinusSegmented, @NonNull LinearLayout howLongSection,
      @NonNull TextView howLongValueLabel, @NonNull EditText notes,
      @NonNull LinearLayout notesSection, @NonNull LinearLayout responseMethodsCheckboxContainer,
      @NonNull LinearLayout responseMethodsSection,
      @NonNull SafetyPlanStatusCardView safetyPlanCardView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout sectionContainer, @NonNull RadioButton segmentedHours,
      @NonNull RadioButton segmentedMinus, @NonNull RadioButton segmentedMinutes,
      @NonNull RadioButton segmentedPlus, @NonNull TextView selectSkillsUsedButton,
      @NonNull RadioButton selectorEarlierToday, @NonNull RadioButton selectorJustNow,
      @NonNull RadioButton selectorPreviousDay,
      @NonNull LinearLayout sensationsCheckboxContainer, @NonNull EditText sensationsOtherEdit,
      @NonNull LinearLayout sensationsSection, @NonNull TextView skillTextList,
      @NonNull LinearLayout strengthSection, @NonNull Segmented1To10Scale strengthSegmented,
      @NonNull Button submitButton, @NonNull LinearLayout thoughtsCheckboxContainer,
      @NonNull EditText thoughtsOtherEdit, @NonNull LinearLayout thoughtsSection,
      @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout,
      @NonNull TextView triggerListAddButton, @NonNull LinearLayout triggerListContainer,
      @NonNull LinearLayout triggerListSection, @NonNull RadioButton whatSubstancesDecline,
      @NonNull RadioButton whatSubstancesOther, @NonNull EditText whatSubstancesOtherEdit,
      @NonNull RadioGroup whatSubstancesRadioButtons,
      @NonNull LinearLayout whatSubstancesSection,
      @NonNull RadioButton whatSubstancesTheUsual, @NonNull Button whenButton,
      @NonNull SegmentedGroup whenSelector) {
    // Only stores the references; no view is touched or configured here.
    this.rootView = rootView;
    this.autotext = autotext;
    this.didTrySkillNoYesSegmented = didTrySkillNoYesSegmented;
    this.didTrySkillNoYesSegmentedNo = didTrySkillNoYesSegmentedNo;
    this.didTrySkillNoYesSegmentedYes = didTrySkillNoYesSegmentedYes;
    this.didTrySkillSection = didTrySkillSection;
    this.feelingsCheckboxContainer = feelingsCheckboxContainer;
    this.feelingsOtherEdit = feelingsOtherEdit;
    this.feelingsSection = feelingsSection;
    this.howLongMinHourSegmented = howLongMinHourSegmented;
    this.howLongPlusMinusSegmented = howLongPlusMinusSegmented;
    this.howLongSection = howLongSection;
    this.howLongValueLabel = howLongValueLabel;
    this.notes = notes;
    this.notesSection = notesSection;
    this.responseMethodsCheckboxContainer = responseMethodsCheckboxContainer;
    this.responseMethodsSection = responseMethodsSection;
    this.safetyPlanCardView = safetyPlanCardView;
    this.scrollView = scrollView;
    this.sectionContainer = sectionContainer;
    this.segmentedHours = segmentedHours;
    this.segmentedMinus = segmentedMinus;
    this.segmentedMinutes = segmentedMinutes;
    this.segmentedPlus = segmentedPlus;
    this.selectSkillsUsedButton = selectSkillsUsedButton;
    this.selectorEarlierToday = selectorEarlierToday;
    this.selectorJustNow = selectorJustNow;
    this.selectorPreviousDay = selectorPreviousDay;
    this.sensationsCheckboxContainer = sensationsCheckboxContainer;
    this.sensationsOtherEdit = sensationsOtherEdit;
    this.sensationsSection = sensationsSection;
    this.skillTextList = skillTextList;
    this.strengthSection = strengthSection;
    this.strengthSegmented = strengthSegmented;
    this.submitButton = submitButton;
    this.thoughtsCheckboxContainer = thoughtsCheckboxContainer;
    this.thoughtsOtherEdit = thoughtsOtherEdit;
    this.thoughtsSection = thoughtsSection;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
    this.triggerListAddButton = triggerListAddButton;
    this.triggerListContainer = triggerListContainer;
    this.triggerListSection = triggerListSection;
    this.whatSubstancesDecline = whatSubstancesDecline;
    this.whatSubstancesOther = whatSubstancesOther;
    this.whatSubstancesOtherEdit = whatSubstancesOtherEdit;
    this.whatSubstancesRadioButtons = whatSubstancesRadioButtons;
    this.whatSubstancesSection = whatSubstancesSection;
    this.whatSubstancesTheUsual = whatSubstancesTheUsual;
    this.whenButton = whenButton;
    this.whenSelector = whenSelector;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get the layout type
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same object bind received and cast, not a copy.
    return rootView;
  }

  /**
   * Calls the three-argument form with no parent and no attaching. With no parent, LayoutInflater
   * has nothing to build layout params from, so the root's own layout size attributes take effect
   * only once the view is added to a parent.
   */
  @NonNull
  public static FragmentCravingsAndUrgesLogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since the addView call below would then
   * throw NullPointerException.
   */
  @NonNull
  public static FragmentCravingsAndUrgesLogEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's root itself rather than the parent;
    // bind needs that root. The parent, when present, is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_cravings_and_urges_log_entry, parent, false);
    if (attachToParent) {
      // The view is added before bind runs. If bind then throws for a missing view, the root stays
      // attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or an equal tree, and must be a RelativeLayout; the
   * cast happens only after every lookup has succeeded. findChildViewById searches the descendants
   * of rootView, so it also works on a view that was inflated elsewhere.
   */
  @NonNull
  public static FragmentCravingsAndUrgesLogEntryBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the code after it with a single
    // break, instead of nesting one if inside another. Its only normal exit is the return at the
    // end. Example: if notes is missing, the lookups from autotext through howLongValueLabel
    // succeed, id is set to R.id.notes, and the break skips every remaining lookup.
    missingId: {
      id = R.id.autotext;
      // The result type comes from the variable it is assigned to. A view that has the right id
      // but the wrong class gives a ClassCastException here rather than null, and the missing-view
      // path is not taken.
      AutoCompleteTextView autotext = ViewBindings.findChildViewById(rootView, id);
      if (autotext == null) {
        break missingId;
      }

      id = R.id.didTrySkillNoYesSegmented;
      SegmentedGroup didTrySkillNoYesSegmented = ViewBindings.findChildViewById(rootView, id);
      if (didTrySkillNoYesSegmented == null) {
        break missingId;
      }

      // The resource id contains an underscore; the field it fills is didTrySkillNoYesSegmentedNo.
      id = R.id.didTrySkillNoYesSegmented_No;
      RadioButton didTrySkillNoYesSegmentedNo = ViewBindings.findChildViewById(rootView, id);
      if (didTrySkillNoYesSegmentedNo == null) {
        break missingId;
      }

      id = R.id.didTrySkillNoYesSegmented_Yes;
      RadioButton didTrySkillNoYesSegmentedYes = ViewBindings.findChildViewById(rootView, id);
      if (didTrySkillNoYesSegmentedYes == null) {
        break missingId;
      }

      id = R.id.didTrySkillSection;
      LinearLayout didTrySkillSection = ViewBindings.findChildViewById(rootView, id);
      if (didTrySkillSection == null) {
        break missingId;
      }

      id = R.id.feelingsCheckboxContainer;
      LinearLayout feelingsCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (feelingsCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.feelingsOtherEdit;
      EditText feelingsOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (feelingsOtherEdit == null) {
        break missingId;
      }

      id = R.id.feelingsSection;
      LinearLayout feelingsSection = ViewBindings.findChildViewById(rootView, id);
      if (feelingsSection == null) {
        break missingId;
      }

      id = R.id.howLongMinHourSegmented;
      SegmentedGroup howLongMinHourSegmented = ViewBindings.findChildViewById(rootView, id);
      if (howLongMinHourSegmented == null) {
        break missingId;
      }

      id = R.id.howLongPlusMinusSegmented;
      SegmentedGroup howLongPlusMinusSegmented = ViewBindings.findChildViewById(rootView, id);
      if (howLongPlusMinusSegmented == null) {
        break missingId;
      }

      id = R.id.howLongSection;
      LinearLayout howLongSection = ViewBindings.findChildViewById(rootView, id);
      if (howLongSection == null) {
        break missingId;
      }

      id = R.id.howLongValueLabel;
      TextView howLongValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (howLongValueLabel == null) {
        break missingId;
      }

      id = R.id.notes;
      EditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesSection;
      LinearLayout notesSection = ViewBindings.findChildViewById(rootView, id);
      if (notesSection == null) {
        break missingId;
      }

      id = R.id.responseMethodsCheckboxContainer;
      LinearLayout responseMethodsCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (responseMethodsCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.responseMethodsSection;
      LinearLayout responseMethodsSection = ViewBindings.findChildViewById(rootView, id);
      if (responseMethodsSection == null) {
        break missingId;
      }

      // Located by the underscored id, while the field and variable use the camel-case name.
      id = R.id.safety_plan_card_view;
      SafetyPlanStatusCardView safetyPlanCardView = ViewBindings.findChildViewById(rootView, id);
      if (safetyPlanCardView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sectionContainer;
      LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      // The four segmented buttons are looked up one by one in alphabetical field order, not in
      // the order in which they appear in the layout.
      id = R.id.segmentedHours;
      RadioButton segmentedHours = ViewBindings.findChildViewById(rootView, id);
      if (segmentedHours == null) {
        break missingId;
      }

      id = R.id.segmentedMinus;
      RadioButton segmentedMinus = ViewBindings.findChildViewById(rootView, id);
      if (segmentedMinus == null) {
        break missingId;
      }

      id = R.id.segmentedMinutes;
      RadioButton segmentedMinutes = ViewBindings.findChildViewById(rootView, id);
      if (segmentedMinutes == null) {
        break missingId;
      }

      id = R.id.segmentedPlus;
      RadioButton segmentedPlus = ViewBindings.findChildViewById(rootView, id);
      if (segmentedPlus == null) {
        break missingId;
      }

      id = R.id.selectSkillsUsedButton;
      TextView selectSkillsUsedButton = ViewBindings.findChildViewById(rootView, id);
      if (selectSkillsUsedButton == null) {
        break missingId;
      }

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

      id = R.id.sensationsCheckboxContainer;
      LinearLayout sensationsCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (sensationsCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.sensationsOtherEdit;
      EditText sensationsOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (sensationsOtherEdit == null) {
        break missingId;
      }

      id = R.id.sensationsSection;
      LinearLayout sensationsSection = ViewBindings.findChildViewById(rootView, id);
      if (sensationsSection == null) {
        break missingId;
      }

      id = R.id.skillTextList;
      TextView skillTextList = ViewBindings.findChildViewById(rootView, id);
      if (skillTextList == null) {
        break missingId;
      }

      id = R.id.strengthSection;
      LinearLayout strengthSection = ViewBindings.findChildViewById(rootView, id);
      if (strengthSection == null) {
        break missingId;
      }

      id = R.id.strengthSegmented;
      // Assigning the result to the custom Segmented1To10Scale type means the view with this id
      // must be that class or a subclass.
      Segmented1To10Scale strengthSegmented = ViewBindings.findChildViewById(rootView, id);
      if (strengthSegmented == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.thoughtsCheckboxContainer;
      LinearLayout thoughtsCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (thoughtsCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.thoughtsOtherEdit;
      EditText thoughtsOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (thoughtsOtherEdit == null) {
        break missingId;
      }

      id = R.id.thoughtsSection;
      LinearLayout thoughtsSection = ViewBindings.findChildViewById(rootView, id);
      if (thoughtsSection == null) {
        break missingId;
      }

      // Looked up only as a plain View, because the included layout is handled by its own binding.
      id = R.id.throbber;
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      // The wrapper built from the located view, not the view itself, is what the constructor
      // receives for the throbber field.
      ThrobberBinding binding_throbber = ThrobberBinding.bind(throbber);

      // The id is toolbar_layout. As with throbber, the located view is then wrapped in its own
      // binding.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This nested binding is what fills the toolbarLayout field.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.triggerListAddButton;
      TextView triggerListAddButton = ViewBindings.findChildViewById(rootView, id);
      if (triggerListAddButton == null) {
        break missingId;
      }

      id = R.id.triggerListContainer;
      LinearLayout triggerListContainer = ViewBindings.findChildViewById(rootView, id);
      if (triggerListContainer == null) {
        break missingId;
      }

      id = R.id.triggerListSection;
      LinearLayout triggerListSection = ViewBindings.findChildViewById(rootView, id);
      if (triggerListSection == null) {
        break missingId;
      }

      // This id and whatSubstances_other and whatSubstances_theUsual contain underscores, while
      // whatSubstancesOtherEdit does not; the field names remove the difference.
      id = R.id.whatSubstances_decline;
      RadioButton whatSubstancesDecline = ViewBindings.findChildViewById(rootView, id);
      if (whatSubstancesDecline == null) {
        break missingId;
      }

      id = R.id.whatSubstances_other;
      RadioButton whatSubstancesOther = ViewBindings.findChildViewById(rootView, id);
      if (whatSubstancesOther == null) {
        break missingId;
      }

      id = R.id.whatSubstancesOtherEdit;
      EditText whatSubstancesOtherEdit = ViewBindings.findChildViewById(rootView, id);
      if (whatSubstancesOtherEdit == null) {
        break missingId;
      }

      id = R.id.whatSubstancesRadioButtons;
      // The group is looked up after the buttons that belong to it. Lookup order only affects
      // which id is reported when several are missing.
      RadioGroup whatSubstancesRadioButtons = ViewBindings.findChildViewById(rootView, id);
      if (whatSubstancesRadioButtons == null) {
        break missingId;
      }

      id = R.id.whatSubstancesSection;
      LinearLayout whatSubstancesSection = ViewBindings.findChildViewById(rootView, id);
      if (whatSubstancesSection == null) {
        break missingId;
      }

      id = R.id.whatSubstances_theUsual;
      RadioButton whatSubstancesTheUsual = ViewBindings.findChildViewById(rootView, id);
      if (whatSubstancesTheUsual == null) {
        break missingId;
      }

      id = R.id.whenButton;
      Button whenButton = ViewBindings.findChildViewById(rootView, id);
      if (whenButton == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all of the ids were found.
      id = R.id.whenSelector;
      SegmentedGroup whenSelector = ViewBindings.findChildViewById(rootView, id);
      if (whenSelector == null) {
        break missingId;
      }

      // The cast runs only after all the lookups succeed, so a root of the wrong type shows up as
      // a ClassCastException, never as a missing-view error. The argument order must stay in step
      // with the constructor's parameter list.
      return new FragmentCravingsAndUrgesLogEntryBinding((RelativeLayout) rootView, autotext,
          didTrySkillNoYesSegmented, didTrySkillNoYesSegmentedNo, didTrySkillNoYesSegmentedYes,
          didTrySkillSection, feelingsCheckboxContainer, feelingsOtherEdit, feelingsSection,
          howLongMinHourSegmented, howLongPlusMinusSegmented, howLongSection, howLongValueLabel,
          notes, notesSection, responseMethodsCheckboxContainer, responseMethodsSection,
          safetyPlanCardView, scrollView, sectionContainer, segmentedHours, segmentedMinus,
          segmentedMinutes, segmentedPlus, selectSkillsUsedButton, selectorEarlierToday,
          selectorJustNow, selectorPreviousDay, sensationsCheckboxContainer, sensationsOtherEdit,
          sensationsSection, skillTextList, strengthSection, strengthSegmented, submitButton,
          thoughtsCheckboxContainer, thoughtsOtherEdit, thoughtsSection, binding_throbber,
          binding_toolbarLayout, triggerListAddButton, triggerListContainer, triggerListSection,
          whatSubstancesDecline, whatSubstancesOther, whatSubstancesOtherEdit,
          whatSubstancesRadioButtons, whatSubstancesSection, whatSubstancesTheUsual, whenButton,
          whenSelector);
    }
    // This is reached only through a break. id then holds the first missing view's id, turned into
    // a full name such as "com.teldatia:id/notes".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned. Callers that want to handle a layout mismatch have to
    // catch NullPointerException, and the message holds only the first missing id, even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
