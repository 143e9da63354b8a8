/*
 * Builds a binding for R.layout.fragment_finance_item_list. bind resolves four direct child views
 * and one included toolbar layout, then hands them to the constructor, which only stores them.
 * Every check happens before an instance exists, so any FragmentFinanceItemListBinding holds
 * non-null views. Only the three-argument inflate is offered, so callers must always state a
 * parent and an attach mode.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

/**
 * Holds the views of R.layout.fragment_finance_item_list: the list of one kind of finance item.
 */
public final class FragmentFinanceItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sum;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Stores its arguments without checks; bind is the only caller and has already verified each
   * one.
   */
  private FragmentFinanceItemListBinding(@NonNull RelativeLayout rootView, @NonNull Button addButton,
      @NonNull TextView description, @NonNull RecyclerView recyclerView, @NonNull TextView sum,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.description = description;
    this.recyclerView = recyclerView;
    this.sum = sum;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the inflated root, not the parent. The parent, if
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_finance_item_list, parent, false);
    // A true attachToParent with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceItemListBinding bind(@NonNull View rootView) {
    // id always holds the id most recently looked up, so after a break it names the view that was
    // missing.
    int id;
    // A break leaves this block, skips the return and lands on the throw below. The block can only
    // finish through its return, so nothing else reaches the throw.
    missingId: {
      id = R.id.add_button;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // on a miss.
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included toolbar's root view becomes a nested ToolbarBinding only after it is known to
      // exist.
      ToolbarBinding toolbarLayoutBinding = ToolbarBinding.bind(toolbarLayout);

      // The root is cast only after all children are found. A wrong root class therefore surfaces
      // as ClassCastException rather than as a missing-id error.
      return new FragmentFinanceItemListBinding((RelativeLayout) rootView, addButton, description,
          recyclerView, sum, toolbarLayoutBinding);
    }
    // Example: if add_button and description are found but recycler_view is not, id still equals
    // R.id.recycler_view here, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
