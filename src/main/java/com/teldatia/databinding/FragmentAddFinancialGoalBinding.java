/*
 * Collects the views of the fragment_add_financial_goal layout, among them a custom checkbox
 * container, a segmented selector with two radio buttons, and the throbber and toolbar includes.
 * The static inflate methods build the view tree and pass its root to bind. bind finds each ID in
 * a fixed order and either returns a fully populated instance or throws on the first absent view.
 * Fields are public and final, so a caller holding the binding reads views directly instead of
 * searching the tree again.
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
import com.teldatia.util.checkbox.CheckboxContainerCheckBox;
import com.rengwuxian.materialedittext.MaterialEditText;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentAddFinancialGoalBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the root it receives to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as CheckboxContainerCheckBox, so the view carrying checkbox_container in this layout
   * must be of that class; any other class fails with ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final CheckboxContainerCheckBox checkboxContainer;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final MaterialEditText goalEdit;

  @NonNull
  public final RadioButton listButton;

  @NonNull
  public final SegmentedGroup listOrYoursSelector;

  @NonNull
  public final RadioButton ownButton;

  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Private; bind is the only caller, and it passes each argument only after a successful null
   * check.
   */
  private FragmentAddFinancialGoalBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckboxContainerCheckBox checkboxContainer, @NonNull Button deleteButton,
      @NonNull Button doneButton, @NonNull MaterialEditText goalEdit,
      @NonNull RadioButton listButton, @NonNull SegmentedGroup listOrYoursSelector,
      @NonNull RadioButton ownButton, @NonNull ThrobberBinding throbberLayout,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.goalEdit = goalEdit;
    this.listButton = listButton;
    this.listOrYoursSelector = listOrYoursSelector;
    this.ownButton = ownButton;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFinancialGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached, root left without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFinancialGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so layout parameters come from parent while attaching stays
    // under the explicit check below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_add_financial_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFinancialGoalBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // checkbox_container is checked first, so a layout lacking both it and goal_edit reports
    // checkbox_container rather than goal_edit.
    missingId: {
      id = R.id.checkbox_container;
      CheckboxContainerCheckBox checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.goal_edit;
      MaterialEditText goalEdit = ViewBindings.findChildViewById(rootView, id);
      if (goalEdit == null) {
        break missingId;
      }

      id = R.id.list_button;
      RadioButton listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.list_or_yours_selector;
      SegmentedGroup listOrYoursSelector = ViewBindings.findChildViewById(rootView, id);
      if (listOrYoursSelector == null) {
        break missingId;
      }

      id = R.id.own_button;
      RadioButton ownButton = ViewBindings.findChildViewById(rootView, id);
      if (ownButton == null) {
        break missingId;
      }

      id = R.id.throbber_layout;
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      // The include is resolved as a plain View, then bound so its own child views become typed
      // fields of ThrobberBinding; the toolbar include is handled the same way.
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // Reached only after all nine lookups succeed; the cast to RelativeLayout throws
      // ClassCastException for any other root type.
      return new FragmentAddFinancialGoalBinding((RelativeLayout) rootView, checkboxContainer,
          deleteButton, doneButton, goalEdit, listButton, listOrYoursSelector, ownButton,
          binding_throbberLayout, binding_toolbarLayout);
    }
    // Produces a message such as "Missing required view with ID: com.teldatia:id/goal_edit",
    // naming only the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
