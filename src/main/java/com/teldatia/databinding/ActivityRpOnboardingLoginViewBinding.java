/*
 * Gives typed access to the views of the activity_rp_onboarding_login_view layout, including
 * nested throbber and toolbar bindings. Both inflate overloads end in bind, which also accepts a
 * root inflated elsewhere. bind finds every required child by id in a fixed order. It then either
 * builds the instance through the private constructor or throws, naming the first id it could not
 * find.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class ActivityRpOnboardingLoginViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialEditText emailAddressEdit;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final LinearLayout onboardingHeading;

  @NonNull
  public final MaterialEditText passwordEdit;

  /**
   * A nested binding, not a View: bind wraps the view under R.id.throbber with
   * ThrobberBinding.bind, as it does for toolbarLayout.
   */
  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityRpOnboardingLoginViewBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialEditText emailAddressEdit, @NonNull Button forgotPasswordButton,
      @NonNull Button loginButton, @NonNull LinearLayout mainContainer,
      @NonNull LinearLayout onboardingHeading, @NonNull MaterialEditText passwordEdit,
      @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.emailAddressEdit = emailAddressEdit;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.mainContainer = mainContainer;
    this.onboardingHeading = onboardingHeading;
    this.passwordEdit = passwordEdit;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpOnboardingLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no layout params from a container and is not attached,
    // so the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpOnboardingLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent.
    // Here parent only supplies layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_rp_onboarding_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpOnboardingLoginViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it holding the first id not found. For
    // example, if loginButton is absent, the two earlier lookups succeed, id is R.id.loginButton
    // and that name ends up in the exception.
    missingId: {
      id = R.id.emailAddressEdit;
      MaterialEditText emailAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressEdit == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.onboardingHeading;
      LinearLayout onboardingHeading = ViewBindings.findChildViewById(rootView, id);
      if (onboardingHeading == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      MaterialEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.throbber;
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      ThrobberBinding binding_throbber = ThrobberBinding.bind(throbber);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityRpOnboardingLoginViewBinding((RelativeLayout) rootView, emailAddressEdit,
          forgotPasswordButton, loginButton, mainContainer, onboardingHeading, passwordEdit,
          binding_throbber, binding_toolbarLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
