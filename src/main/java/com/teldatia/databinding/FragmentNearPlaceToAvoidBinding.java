/*
 * Binds the layout fragment_near_place_to_avoid to typed fields: four section containers, three
 * SegmentedYesNo selectors, a RadioGroup, an EditText, two TextViews, four Buttons, a FrameLayout
 * for the map, and an included toolbar kept as a ToolbarBinding. The inflate overloads create the
 * view tree and pass it to bind. bind looks up all seventeen children one by one, breaking out of
 * a labeled block at the first absent one so the error names that id. Only when every lookup
 * succeeds is the holder built, so no instance has a null field.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.util.SegmentedYesNo;

public final class FragmentNearPlaceToAvoidBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which narrows the return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout atOrNearSection;

  @NonNull
  public final SegmentedYesNo atOrNearSelector;

  @NonNull
  public final TextView atOrNearText;

  @NonNull
  public final Button bottomButton;

  @NonNull
  public final EditText editOther;

  @NonNull
  public final RadioGroup goingOnSelector;

  @NonNull
  public final TextView goingOnText;

  /**
   * The map is bound only as its FrameLayout container; nothing shown inside that container is
   * referenced by this class.
   */
  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final Button middleButton;

  @NonNull
  public final LinearLayout riskOfBeingTriggeredSection;

  @NonNull
  public final SegmentedYesNo riskOfBeingTriggeredSelector;

  @NonNull
  public final LinearLayout riskOfUsingSection;

  @NonNull
  public final SegmentedYesNo riskOfUsingSelector;

  /**
   * Stores the include's binding rather than its View, so toolbar children are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final Button topButton;

  @NonNull
  public final Button topMiddleButton;

  @NonNull
  public final LinearLayout whatIsGoingOnSection;

  /**
   * Parameters follow field order exactly, and bind is the only caller. Adding a view therefore
   * means changing the field list, this signature and the argument list in bind together.
   */
  private FragmentNearPlaceToAvoidBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout atOrNearSection, @NonNull SegmentedYesNo atOrNearSelector,
      @NonNull TextView atOrNearText, @NonNull Button bottomButton, @NonNull EditText editOther,
      @NonNull RadioGroup goingOnSelector, @NonNull TextView goingOnText,
      @NonNull FrameLayout mapFragment, @NonNull Button middleButton,
      @NonNull LinearLayout riskOfBeingTriggeredSection,
      @NonNull SegmentedYesNo riskOfBeingTriggeredSelector,
      @NonNull LinearLayout riskOfUsingSection, @NonNull SegmentedYesNo riskOfUsingSelector,
      @NonNull ToolbarBinding toolbarLayout, @NonNull Button topButton,
      @NonNull Button topMiddleButton, @NonNull LinearLayout whatIsGoingOnSection) {
    this.rootView = rootView;
    this.atOrNearSection = atOrNearSection;
    this.atOrNearSelector = atOrNearSelector;
    this.atOrNearText = atOrNearText;
    this.bottomButton = bottomButton;
    this.editOther = editOther;
    this.goingOnSelector = goingOnSelector;
    this.goingOnText = goingOnText;
    this.mapFragment = mapFragment;
    this.middleButton = middleButton;
    this.riskOfBeingTriggeredSection = riskOfBeingTriggeredSection;
    this.riskOfBeingTriggeredSelector = riskOfBeingTriggeredSelector;
    this.riskOfUsingSection = riskOfUsingSection;
    this.riskOfUsingSelector = riskOfUsingSelector;
    this.toolbarLayout = toolbarLayout;
    this.topButton = topButton;
    this.topMiddleButton = topMiddleButton;
    this.whatIsGoingOnSection = whatIsGoingOnSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearPlaceToAvoidBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller is responsible for placing getRoot
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearPlaceToAvoidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent gives layout params only. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_near_place_to_avoid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearPlaceToAvoidBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before each lookup, so after any break it holds the id of the first missing
    // view. Lookups run in field order: with at_or_near_section present but at_or_near_selector
    // absent, the error names at_or_near_selector even if later views are also missing.
    missingId: {
      id = R.id.at_or_near_section;
      LinearLayout atOrNearSection = ViewBindings.findChildViewById(rootView, id);
      if (atOrNearSection == null) {
        break missingId;
      }

      id = R.id.at_or_near_selector;
      // The lookup is typed by the assignment target. A view with this id that is not a
      // SegmentedYesNo throws ClassCastException here rather than being reported as missing.
      SegmentedYesNo atOrNearSelector = ViewBindings.findChildViewById(rootView, id);
      if (atOrNearSelector == null) {
        break missingId;
      }

      id = R.id.at_or_near_text;
      TextView atOrNearText = ViewBindings.findChildViewById(rootView, id);
      if (atOrNearText == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      Button bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.edit_other;
      EditText editOther = ViewBindings.findChildViewById(rootView, id);
      if (editOther == null) {
        break missingId;
      }

      id = R.id.going_on_selector;
      RadioGroup goingOnSelector = ViewBindings.findChildViewById(rootView, id);
      if (goingOnSelector == null) {
        break missingId;
      }

      id = R.id.going_on_text;
      TextView goingOnText = ViewBindings.findChildViewById(rootView, id);
      if (goingOnText == null) {
        break missingId;
      }

      // map_fragment must be a FrameLayout or a subclass, or this assignment fails with
      // ClassCastException instead of the missing-view message.
      id = R.id.map_fragment;
      FrameLayout mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.middle_button;
      Button middleButton = ViewBindings.findChildViewById(rootView, id);
      if (middleButton == null) {
        break missingId;
      }

      id = R.id.risk_of_being_triggered_section;
      LinearLayout riskOfBeingTriggeredSection = ViewBindings.findChildViewById(rootView, id);
      if (riskOfBeingTriggeredSection == null) {
        break missingId;
      }

      id = R.id.risk_of_being_triggered_selector;
      SegmentedYesNo riskOfBeingTriggeredSelector = ViewBindings.findChildViewById(rootView, id);
      if (riskOfBeingTriggeredSelector == null) {
        break missingId;
      }

      id = R.id.risk_of_using_section;
      LinearLayout riskOfUsingSection = ViewBindings.findChildViewById(rootView, id);
      if (riskOfUsingSection == null) {
        break missingId;
      }

      id = R.id.risk_of_using_selector;
      SegmentedYesNo riskOfUsingSelector = ViewBindings.findChildViewById(rootView, id);
      if (riskOfUsingSelector == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The include is looked up as a plain View and converted to ToolbarBinding right after the
      // null check, before the remaining lookups continue.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding toolbarLayoutBinding = ToolbarBinding.bind(toolbarLayout);

      id = R.id.top_button;
      Button topButton = ViewBindings.findChildViewById(rootView, id);
      if (topButton == null) {
        break missingId;
      }

      id = R.id.top_middle_button;
      Button topMiddleButton = ViewBindings.findChildViewById(rootView, id);
      if (topMiddleButton == null) {
        break missingId;
      }

      id = R.id.what_is_going_on_section;
      LinearLayout whatIsGoingOnSection = ViewBindings.findChildViewById(rootView, id);
      if (whatIsGoingOnSection == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast requires the layout's root to
      // be a LinearLayout.
      return new FragmentNearPlaceToAvoidBinding((LinearLayout) rootView, atOrNearSection,
          atOrNearSelector, atOrNearText, bottomButton, editOther, goingOnSelector, goingOnText,
          mapFragment, middleButton, riskOfBeingTriggeredSection, riskOfBeingTriggeredSelector,
          riskOfUsingSection, riskOfUsingSelector, toolbarLayoutBinding, topButton, topMiddleButton,
          whatIsGoingOnSection);
    }
    // getResourceName yields the package:type/entry form of the failing id, which is appended to
    // the fixed prefix. The thrown NullPointerException means callers never receive a holder with
    // an absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
