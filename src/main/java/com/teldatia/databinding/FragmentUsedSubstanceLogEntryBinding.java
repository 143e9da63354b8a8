/*
 * Binds the fragment_used_substance_log_entry layout to twenty-three children: buttons, selectors,
 * lists, custom section views and two nested bindings. Unlike the simpler bindings, which look
 * views up in their constructors, bind finds every child first and checks each for null. Only when
 * all are present does it pass them to the private constructor, which just stores them. A missing
 * view stops binding with a NullPointerException naming its resource id, and inflate goes through
 * bind, so both entry points share that check.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.used.WhenSection;
import com.teldatia.used.WhereSection;
import com.teldatia.used.WhoWithSection;
import com.teldatia.util.SegmentedYesNo;
import com.teldatia.util.cardview.SafetyPlanStatusCardView;

/**
 * Holds one reference per required child. Every field is set once in the constructor and never
 * reassigned.
 */
public final class FragmentUsedSubstanceLogEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addTriggerButton;

  @NonNull
  public final SegmentedYesNo committedSelector;

  @NonNull
  public final SegmentedYesNo debriefedSelector;

  @NonNull
  public final LinearLayout debriefSection;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final EditText editWhatOther;

  @NonNull
  public final LinearLayout notesSection;

  @NonNull
  public final RadioButton other;

  @NonNull
  public final LinearLayout planSection;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final LinearLayout recordingList;

  @NonNull
  public final ImageView recordingProgressImage;

  @NonNull
  public final SafetyPlanStatusCardView safetyPlanCardView;

  @NonNull
  public final RadioButton theUsual;

  @NonNull
  public final EditText thoughtsEdit;

  /**
   * This is a nested binding over the included throbber layout rather than the view itself. Its
   * root is the child found under R.id.throbber.
   */
  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final LinearLayout triggerList;

  @NonNull
  public final LinearLayout whatSection;

  @NonNull
  public final RadioGroup whatSelector;

  @NonNull
  public final WhenSection whenSection;

  @NonNull
  public final WhereSection where;

  @NonNull
  public final WhoWithSection whoWith;

  /**
   * Only bind calls this, after each argument has been checked non-null, so the constructor does
   * no lookups or checks of its own.
   */
  private FragmentUsedSubstanceLogEntryBinding(@NonNull RelativeLayout rootView, @NonNull Button addTriggerButton, @NonNull SegmentedYesNo committedSelector, @NonNull SegmentedYesNo debriefedSelector, @NonNull LinearLayout debriefSection, @NonNull Button doneButton, @NonNull EditText editWhatOther, @NonNull LinearLayout notesSection, @NonNull RadioButton other, @NonNull LinearLayout planSection, @NonNull Button recordButton, @NonNull LinearLayout recordingList, @NonNull ImageView recordingProgressImage, @NonNull SafetyPlanStatusCardView safetyPlanCardView, @NonNull RadioButton theUsual, @NonNull EditText thoughtsEdit, @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout, @NonNull LinearLayout triggerList, @NonNull LinearLayout whatSection, @NonNull RadioGroup whatSelector, @NonNull WhenSection whenSection, @NonNull WhereSection where, @NonNull WhoWithSection whoWith) {
    this.rootView = rootView;
    this.addTriggerButton = addTriggerButton;
    this.committedSelector = committedSelector;
    this.debriefedSelector = debriefedSelector;
    this.debriefSection = debriefSection;
    this.doneButton = doneButton;
    this.editWhatOther = editWhatOther;
    this.notesSection = notesSection;
    this.other = other;
    this.planSection = planSection;
    this.recordButton = recordButton;
    this.recordingList = recordingList;
    this.recordingProgressImage = recordingProgressImage;
    this.safetyPlanCardView = safetyPlanCardView;
    this.theUsual = theUsual;
    this.thoughtsEdit = thoughtsEdit;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
    this.triggerList = triggerList;
    this.whatSection = whatSection;
    this.whatSelector = whatSelector;
    this.whenSection = whenSection;
    this.where = where;
    this.whoWith = whoWith;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsedSubstanceLogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsedSubstanceLogEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Because addView runs before bind, a layout lacking a required id fails with bind's
    // NullPointerException after the root is already attached to parent.
    View root = inflater.inflate(R.layout.fragment_used_substance_log_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsedSubstanceLogEntryBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it still names the view
    // that was missing.
    int id;
    // Each break leaves this labelled block early and falls through to the throw below; only a
    // full run of lookups reaches the return. The checks run in the order written, so if both
    // committedSelector and thoughtsEdit are absent, the message names only committedSelector.
    missingId: {
      id = R.id.addTriggerButton;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // but not rootView itself. It returns null when rootView is not a ViewGroup, which makes
      // this first check fail and reports addTriggerButton.
      Button addTriggerButton = ViewBindings.findChildViewById(rootView, id);
      if (addTriggerButton == null) {
        break missingId;
      }

      id = R.id.committedSelector;
      SegmentedYesNo committedSelector = ViewBindings.findChildViewById(rootView, id);
      if (committedSelector == null) {
        break missingId;
      }

      id = R.id.debriefedSelector;
      SegmentedYesNo debriefedSelector = ViewBindings.findChildViewById(rootView, id);
      if (debriefedSelector == null) {
        break missingId;
      }

      id = R.id.debriefSection;
      LinearLayout debriefSection = ViewBindings.findChildViewById(rootView, id);
      if (debriefSection == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.editWhatOther;
      EditText editWhatOther = ViewBindings.findChildViewById(rootView, id);
      if (editWhatOther == null) {
        break missingId;
      }

      id = R.id.notesSection;
      LinearLayout notesSection = ViewBindings.findChildViewById(rootView, id);
      if (notesSection == null) {
        break missingId;
      }

      id = R.id.other;
      RadioButton other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.planSection;
      LinearLayout planSection = ViewBindings.findChildViewById(rootView, id);
      if (planSection == null) {
        break missingId;
      }

      id = R.id.recordButton;
      Button recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recordingList;
      LinearLayout recordingList = ViewBindings.findChildViewById(rootView, id);
      if (recordingList == null) {
        break missingId;
      }

      id = R.id.recordingProgressImage;
      ImageView recordingProgressImage = ViewBindings.findChildViewById(rootView, id);
      if (recordingProgressImage == null) {
        break missingId;
      }

      id = R.id.safetyPlanCardView;
      SafetyPlanStatusCardView safetyPlanCardView = ViewBindings.findChildViewById(rootView, id);
      if (safetyPlanCardView == null) {
        break missingId;
      }

      id = R.id.the_usual;
      RadioButton theUsual = ViewBindings.findChildViewById(rootView, id);
      if (theUsual == null) {
        break missingId;
      }

      id = R.id.thoughtsEdit;
      EditText thoughtsEdit = ViewBindings.findChildViewById(rootView, id);
      if (thoughtsEdit == null) {
        break missingId;
      }

      id = R.id.throbber;
      // The include's root is found and null-checked as a plain View first, so
      // ThrobberBinding.bind is never handed null.
      View throbberView = ViewBindings.findChildViewById(rootView, id);
      if (throbberView == null) {
        break missingId;
      }
      ThrobberBinding throbber = ThrobberBinding.bind(throbberView);

      id = R.id.toolbar_layout;
      // The toolbar include follows the same pattern: the view is checked before
      // ToolbarBinding.bind wraps it.
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      ToolbarBinding toolbarLayout = ToolbarBinding.bind(toolbarLayoutView);

      id = R.id.triggerList;
      LinearLayout triggerList = ViewBindings.findChildViewById(rootView, id);
      if (triggerList == null) {
        break missingId;
      }

      id = R.id.whatSection;
      LinearLayout whatSection = ViewBindings.findChildViewById(rootView, id);
      if (whatSection == null) {
        break missingId;
      }

      id = R.id.whatSelector;
      RadioGroup whatSelector = ViewBindings.findChildViewById(rootView, id);
      if (whatSelector == null) {
        break missingId;
      }

      id = R.id.whenSection;
      WhenSection whenSection = ViewBindings.findChildViewById(rootView, id);
      if (whenSection == null) {
        break missingId;
      }

      id = R.id.where;
      WhereSection where = ViewBindings.findChildViewById(rootView, id);
      if (where == null) {
        break missingId;
      }

      id = R.id.whoWith;
      WhoWithSection whoWith = ViewBindings.findChildViewById(rootView, id);
      if (whoWith == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all twenty-three lookups succeed. A different root
      // type therefore throws ClassCastException here instead of the missing-id error.
      return new FragmentUsedSubstanceLogEntryBinding((RelativeLayout) rootView, addTriggerButton, committedSelector, debriefedSelector, debriefSection, doneButton, editWhatOther, notesSection, other, planSection, recordButton, recordingList, recordingProgressImage, safetyPlanCardView, theUsual, thoughtsEdit, throbber, toolbarLayout, triggerList, whatSection, whatSelector, whenSection, where, whoWith);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, when
    // committedSelector is missing, the message ends in id/committedSelector instead of showing a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure type is NullPointerException, so code that wants to handle a layout missing a
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
