/*
 * Gathers the views of the fragment_add_edit_debt layout into one object with a final, typed field
 * per view, so a fragment can reach them without searching the tree again. Callers either call
 * inflate, which builds the view tree and passes its root to bind, or pass an already inflated
 * root to bind themselves. bind looks up every required ID beneath the root and wraps the throbber
 * and toolbar includes in their own bindings. It throws if any view is absent, so a returned
 * instance never has an unset field.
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
import com.rengwuxian.materialedittext.MaterialEditText;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentAddEditDebtBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the passed view to RelativeLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialEditText amount;

  @NonNull
  public final RadioButton confidentButton;

  @NonNull
  public final MaterialEditText desc;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final SegmentedGroup feelingSelector;

  @NonNull
  public final RadioButton scaredButton;

  /**
   * Holds the binding of the included throbber layout rather than a raw view, so its inner views
   * are reached through this object.
   */
  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final RadioButton veryConfidentButton;

  @NonNull
  public final RadioButton worriedButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentAddEditDebtBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialEditText amount, @NonNull RadioButton confidentButton,
      @NonNull MaterialEditText desc, @NonNull Button doneButton,
      @NonNull SegmentedGroup feelingSelector, @NonNull RadioButton scaredButton,
      @NonNull ThrobberBinding throbberLayout, @NonNull ToolbarBinding toolbarLayout,
      @NonNull RadioButton veryConfidentButton, @NonNull RadioButton worriedButton) {
    this.rootView = rootView;
    this.amount = amount;
    this.confidentButton = confidentButton;
    this.desc = desc;
    this.doneButton = doneButton;
    this.feelingSelector = feelingSelector;
    this.scaredButton = scaredButton;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
    this.veryConfidentButton = veryConfidentButton;
    this.worriedButton = worriedButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEditDebtBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEditDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout
    // parameters; attaching happens below by hand. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_add_edit_debt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEditDebtBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // IDs are checked in a fixed order, so when several views are absent the error names the
    // earliest: with both desc and done_button missing, id still holds R.id.desc when the block is
    // left.
    missingId: {
      id = R.id.amount;
      MaterialEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.confident_button;
      RadioButton confidentButton = ViewBindings.findChildViewById(rootView, id);
      if (confidentButton == null) {
        break missingId;
      }

      id = R.id.desc;
      MaterialEditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.feeling_selector;
      SegmentedGroup feelingSelector = ViewBindings.findChildViewById(rootView, id);
      if (feelingSelector == null) {
        break missingId;
      }

      id = R.id.scared_button;
      RadioButton scaredButton = ViewBindings.findChildViewById(rootView, id);
      if (scaredButton == null) {
        break missingId;
      }

      id = R.id.throbber_layout;
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      // The include is found as a plain View and then handed to ThrobberBinding.bind, giving
      // nested typed access to its views; the toolbar include below works the same way.
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.very_confident_button;
      RadioButton veryConfidentButton = ViewBindings.findChildViewById(rootView, id);
      if (veryConfidentButton == null) {
        break missingId;
      }

      id = R.id.worried_button;
      RadioButton worriedButton = ViewBindings.findChildViewById(rootView, id);
      if (worriedButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentAddEditDebtBinding((RelativeLayout) rootView, amount, confidentButton, desc,
          doneButton, feelingSelector, scaredButton, binding_throbberLayout, binding_toolbarLayout,
          veryConfidentButton, worriedButton);
    }
    // Turns the numeric ID into its resource name so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
