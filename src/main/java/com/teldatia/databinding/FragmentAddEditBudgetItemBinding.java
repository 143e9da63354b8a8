/*
 * Holds direct references to the views of the add/edit budget item layout. inflate creates the
 * view tree, and bind looks up each required child by id, wrapping the included throbber and
 * toolbar layouts in their own bindings. bind either returns a fully populated instance or throws,
 * so the public fields of any instance it returns are non-null.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class FragmentAddEditBudgetItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialEditText amount;

  @NonNull
  public final MaterialEditText desc;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final ThrobberBinding throbberLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private FragmentAddEditBudgetItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialEditText amount, @NonNull MaterialEditText desc,
      @NonNull Button doneButton, @NonNull RecyclerView tagsRecyclerView,
      @NonNull ThrobberBinding throbberLayout, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.amount = amount;
    this.desc = desc;
    this.doneButton = doneButton;
    this.tagsRecyclerView = tagsRecyclerView;
    this.throbberLayout = throbberLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEditBudgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters on the root element are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEditBudgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached and the view is added afterwards, so bind sees the same root in
    // both cases. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_edit_budget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEditBudgetItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a view is missing, the break leaves id
    // naming that view for the error message.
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

      id = R.id.tags_recycler_view;
      RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.throbber_layout;
      View throbberLayout = ViewBindings.findChildViewById(rootView, id);
      if (throbberLayout == null) {
        break missingId;
      }
      // The include is found as a plain View by its include id and then wrapped by
      // ThrobberBinding.bind.
      ThrobberBinding binding_throbberLayout = ThrobberBinding.bind(throbberLayout);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout's root to be a RelativeLayout; any other root fails with
      // ClassCastException.
      return new FragmentAddEditBudgetItemBinding((RelativeLayout) rootView, amount, desc,
          doneButton, tagsRecyclerView, binding_throbberLayout, binding_toolbarLayout);
    }
    // Example: if done_button is absent, id holds R.id.done_button, and the exception message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
