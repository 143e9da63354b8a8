/*
 * Wraps the views of the fragment_add_place layout, whose root is a LinearLayout, in one object.
 * The layout's controls include name and message fields, distance buttons with their text, map
 * views and several buttons; the toolbar include is kept as its own binding. inflate builds the
 * tree and passes the root to bind. bind resolves fourteen IDs in a fixed order and constructs the
 * instance only when all are found; otherwise it throws NullPointerException naming the first
 * absent ID.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.util.checkbox.CheckboxContainer;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class FragmentAddPlaceBinding implements ViewBinding {
  /**
   * Unlike the other add and edit layouts, this root is a LinearLayout; getRoot returns it with
   * that type, and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addDistanceButton;

  @NonNull
  public final CheckboxContainer checkboxContainer;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final MaterialEditText editMessage;

  @NonNull
  public final MaterialEditText editName;

  @NonNull
  public final TextView mapDescription;

  /**
   * Held only as a FrameLayout; this binding adds nothing to it and exposes it for callers to
   * fill.
   */
  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final ConstraintLayout mapHolder;

  @NonNull
  public final Button pickHistory;

  @NonNull
  public final Button pickSuggestion;

  @NonNull
  public final Button setLocationButton;

  @NonNull
  public final ImageButton subDistanceButton;

  /**
   * Toolbar include as its own binding; this layout has no throbber include, so the toolbar is the
   * only nested binding.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Private; reached only from bind once every lookup has returned a non-null view.
   */
  private FragmentAddPlaceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addDistanceButton, @NonNull CheckboxContainer checkboxContainer,
      @NonNull TextView distanceText, @NonNull Button doneButton,
      @NonNull MaterialEditText editMessage, @NonNull MaterialEditText editName,
      @NonNull TextView mapDescription, @NonNull FrameLayout mapFragment,
      @NonNull ConstraintLayout mapHolder, @NonNull Button pickHistory,
      @NonNull Button pickSuggestion, @NonNull Button setLocationButton,
      @NonNull ImageButton subDistanceButton, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.addDistanceButton = addDistanceButton;
    this.checkboxContainer = checkboxContainer;
    this.distanceText = distanceText;
    this.doneButton = doneButton;
    this.editMessage = editMessage;
    this.editName = editName;
    this.mapDescription = mapDescription;
    this.mapFragment = mapFragment;
    this.mapHolder = mapHolder;
    this.pickHistory = pickHistory;
    this.pickSuggestion = pickSuggestion;
    this.setLocationButton = setLocationButton;
    this.subDistanceButton = subDistanceButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the manual addView below does so only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPlaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Fourteen IDs are checked in this order; with both edit_name and sub_distance_button missing,
    // the break happens at edit_name and that is the name reported.
    missingId: {
      id = R.id.add_distance_button;
      ImageButton addDistanceButton = ViewBindings.findChildViewById(rootView, id);
      if (addDistanceButton == null) {
        break missingId;
      }

      id = R.id.checkbox_container;
      // The same R.id.checkbox_container constant resolves to CheckboxContainerCheckBox in the
      // financial goal binding; the type here is CheckboxContainer, so each layout decides which
      // class carries the ID, and a mismatch fails with ClassCastException at this assignment.
      CheckboxContainer checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.edit_message;
      MaterialEditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.edit_name;
      MaterialEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.map_description;
      TextView mapDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapDescription == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      // Found by its ID like any other child; a missing map_fragment stops binding here even if
      // later views exist.
      FrameLayout mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.map_holder;
      ConstraintLayout mapHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapHolder == null) {
        break missingId;
      }

      id = R.id.pick_history;
      Button pickHistory = ViewBindings.findChildViewById(rootView, id);
      if (pickHistory == null) {
        break missingId;
      }

      id = R.id.pick_suggestion;
      Button pickSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (pickSuggestion == null) {
        break missingId;
      }

      id = R.id.set_location_button;
      Button setLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (setLocationButton == null) {
        break missingId;
      }

      id = R.id.sub_distance_button;
      ImageButton subDistanceButton = ViewBindings.findChildViewById(rootView, id);
      if (subDistanceButton == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Wraps the included toolbar; only reached after the thirteen earlier views were found.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // All fourteen views were found; the cast throws ClassCastException if rootView is not a
      // LinearLayout.
      return new FragmentAddPlaceBinding((LinearLayout) rootView, addDistanceButton,
          checkboxContainer, distanceText, doneButton, editMessage, editName, mapDescription,
          mapFragment, mapHolder, pickHistory, pickSuggestion, setLocationButton, subDistanceButton,
          binding_toolbarLayout);
    }
    // Converts the numeric ID left by the break into its resource name, so the exception text
    // identifies the absent view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
