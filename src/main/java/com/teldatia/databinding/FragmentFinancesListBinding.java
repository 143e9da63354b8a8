/*
 * Gives typed access to the views of fragment_finances_list: a description TextView, a NavBar, a
 * RecyclerView, a start-over Button, and two included sub-layouts held as ThrobberBinding and
 * ToolbarBinding. Both inflate overloads produce the view tree and hand it to bind, which looks
 * each child up in a fixed order and stops at the first one that is absent. Included sub-layouts
 * are found as plain Views and then wrapped by their own binding's bind, so the holder exposes
 * nested bindings rather than raw views.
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
import com.teldatia.navbar.NavBar;

public final class FragmentFinancesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final NavBar navBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button startOverButton;

  /**
   * Holds the binding of the included throbber layout, not the View itself; the throbber's views
   * are reached through that binding.
   */
  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private FragmentFinancesListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull NavBar navBar, @NonNull RecyclerView recyclerView,
      @NonNull Button startOverButton, @NonNull ThrobberBinding throbber,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.description = description;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
    this.startOverButton = startOverButton;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinancesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinancesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only supplies layout params. When attachToParent is true
    // the view is added below, and a null parent would then throw.
    View root = inflater.inflate(R.layout.fragment_finances_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinancesListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup first writes its id into id, so a break leaves id naming exactly the view that
    // was missing. For example, if description and navBar are found but recycler_view is not, the
    // message reports recycler_view's resource name even if later views are also absent.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.navBar;
      NavBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.start_over_button;
      Button startOverButton = ViewBindings.findChildViewById(rootView, id);
      if (startOverButton == null) {
        break missingId;
      }

      id = R.id.throbber;
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the raw throbber View is never handed to
      // the constructor.
      ThrobberBinding throbberBinding = ThrobberBinding.bind(throbber);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding toolbarLayoutBinding = ToolbarBinding.bind(toolbarLayout);

      return new FragmentFinancesListBinding((RelativeLayout) rootView, description, navBar,
          recyclerView, startOverButton, throbberBinding, toolbarLayoutBinding);
    }
    // getResourceName returns the id in package:type/entry form. Every field is @NonNull, so a
    // missing view ends binding with NullPointerException rather than a partly filled holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
