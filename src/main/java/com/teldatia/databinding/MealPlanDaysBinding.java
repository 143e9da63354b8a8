/*
 * Binds the meal_plan_days layout to a ListView, a print button and an included throbber, checking
 * each child before building the binding. bind does the lookups in that order and hands the
 * results to the private constructor, which only stores them. inflate delegates to bind, so a
 * layout missing any of the three fails the same way.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

public final class MealPlanDaysBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final Button printButton;

  @NonNull
  public final ThrobberBinding throbber;

  private MealPlanDaysBinding(@NonNull RelativeLayout rootView, @NonNull ListView listView, @NonNull Button printButton, @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.listView = listView;
    this.printButton = printButton;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MealPlanDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MealPlanDaysBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.meal_plan_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MealPlanDaysBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block skips the return and reaches the throw. id still holds
    // the lookup that failed, so if listView is present but printButton is absent, the message
    // names printButton.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.printButton;
      Button printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.throbber;
      // The throbber's root is checked as a plain View before ThrobberBinding.bind wraps it, so
      // the nested binding is never built from null.
      View throbberView = ViewBindings.findChildViewById(rootView, id);
      if (throbberView == null) {
        break missingId;
      }
      ThrobberBinding throbber = ThrobberBinding.bind(throbberView);

      // The RelativeLayout cast runs only after all three children are found. A wrong root type
      // therefore throws ClassCastException rather than the missing-id NullPointerException.
      return new MealPlanDaysBinding((RelativeLayout) rootView, listView, printButton, throbber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
