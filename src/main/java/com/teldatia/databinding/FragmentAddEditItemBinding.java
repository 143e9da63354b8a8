/*
 * Holds typed references to the views of the fragment_add_edit_item layout, including the bindings
 * of its throbber and toolbar includes. inflate creates the view tree and hands the root to bind.
 * bind resolves each ID under that root and returns an instance only when all five are present;
 * otherwise it throws NullPointerException naming the first missing ID.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class FragmentAddEditItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; must be a RelativeLayout, because bind casts the passed root to that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialEditText amount;

  @NonNull
  public final MaterialEditText desc;

  @NonNull
  public final Button doneButton;

  /**
   * A binding for the included throbber layout, not the view itself.
   */
  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private FragmentAddEditItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialEditText amount, @NonNull MaterialEditText desc, @NonNull Button doneButton,
      @NonNull ThrobberBinding throbberLayout, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.desc = desc;
    this.doneButton = doneButton;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root carries no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches; attaching is done below only when requested,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_add_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEditItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // With amount present but desc missing, id is R.id.desc when the break runs, and that name
    // ends up in the message.
    missingId: {
      id = R.id.amount;
      MaterialEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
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

      id = R.id.throbber_layout;
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      // Wraps the included layout in its own binding; a missing include was already caught by the
      // null check above.
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast fails with ClassCastException if the passed root is not a RelativeLayout.
      return new FragmentAddEditItemBinding((RelativeLayout) rootView, amount, desc, doneButton,
          binding_throbberLayout, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
