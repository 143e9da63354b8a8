/*
 * Binds the activity_rp_onboarding_screener layout: a hairline view, a RecyclerView, a skip button
 * and a nested throbber binding, all held in final fields. The inflate overloads route into bind.
 * bind resolves each child by id and either constructs the binding or throws, naming the first
 * missing id.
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

public final class ActivityRpOnboardingScreenerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so a view of any class under R.id.hairline satisfies the lookup.
   */
  @NonNull
  public final View hairline;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final ThrobberBinding throbber;

  private ActivityRpOnboardingScreenerBinding(@NonNull RelativeLayout rootView,
      @NonNull View hairline, @NonNull RecyclerView recyclerView, @NonNull Button skipButton,
      @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.hairline = hairline;
    this.recyclerView = recyclerView;
    this.skipButton = skipButton;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpOnboardingScreenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpOnboardingScreenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent; bind receives the inflated root whether or not it
    // is later added to parent.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_screener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpOnboardingScreenerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break from this block reports that
    // view.
    missingId: {
      id = R.id.hairline;
      View hairline = ViewBindings.findChildViewById(rootView, id);
      if (hairline == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.throbber;
      // Found as a plain View and then wrapped by ThrobberBinding.bind; the field keeps the
      // wrapper, not the view.
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      ThrobberBinding binding_throbber = ThrobberBinding.bind(throbber);

      // The root cast requires a RelativeLayout; the four children are passed in declaration
      // order.
      return new ActivityRpOnboardingScreenerBinding((RelativeLayout) rootView, hairline,
          recyclerView, skipButton, binding_throbber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
