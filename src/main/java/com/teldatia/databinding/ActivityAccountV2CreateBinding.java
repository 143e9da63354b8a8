/*
 * Binds the views of the activity_account_v2_create layout to typed final fields: a RelativeLayout
 * root with three MaterialEditText inputs, a create button, a label, containers, and the included
 * throbber and toolbar sub-layouts. Both inflate overloads end in bind, which looks up each
 * required view by id in a fixed order and wraps the two includes in their own bindings. It then
 * passes everything to the private constructor. The first view not found aborts with a
 * NullPointerException naming its resource.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class ActivityAccountV2CreateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button createButton;

  /**
   * Typed by the result of findChildViewById, whose generic return is cast at assignment in bind,
   * so a view of another class under this id fails there with ClassCastException.
   */
  @NonNull
  public final MaterialEditText emailAddressEdit;

  @NonNull
  public final TextView forceCreateLabel;

  @NonNull
  public final LinearLayout innerContainer;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final LinearLayout onboardingHeading;

  @NonNull
  public final MaterialEditText passwordEdit;

  @NonNull
  public final MaterialEditText repeatPasswordEdit;

  /**
   * Holds the throbber's binding rather than its view; the included view itself is reachable
   * through that binding's getRoot.
   */
  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Private, so only bind creates instances, after checking each view for null.
   */
  private ActivityAccountV2CreateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button createButton, @NonNull MaterialEditText emailAddressEdit,
      @NonNull TextView forceCreateLabel, @NonNull LinearLayout innerContainer,
      @NonNull LinearLayout mainContainer, @NonNull LinearLayout onboardingHeading,
      @NonNull MaterialEditText passwordEdit, @NonNull MaterialEditText repeatPasswordEdit,
      @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.emailAddressEdit = emailAddressEdit;
    this.forceCreateLabel = forceCreateLabel;
    this.innerContainer = innerContainer;
    this.mainContainer = mainContainer;
    this.onboardingHeading = onboardingHeading;
    this.passwordEdit = passwordEdit;
    this.repeatPasswordEdit = repeatPasswordEdit;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountV2CreateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountV2CreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, is what reaches bind; the
    // parent still supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_account_v2_create, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountV2CreateBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    // Lookups run in this order, which decides which id is reported when several are missing.
    missingId: {
      id = R.id.createButton;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.emailAddressEdit;
      MaterialEditText emailAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressEdit == null) {
        break missingId;
      }

      id = R.id.forceCreateLabel;
      TextView forceCreateLabel = ViewBindings.findChildViewById(rootView, id);
      if (forceCreateLabel == null) {
        break missingId;
      }

      id = R.id.innerContainer;
      LinearLayout innerContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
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

      id = R.id.repeatPasswordEdit;
      MaterialEditText repeatPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (repeatPasswordEdit == null) {
        break missingId;
      }

      id = R.id.throbber;
      // Found as a plain View and handed to ThrobberBinding.bind, which checks the included
      // layout's own children and may throw for them.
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

      // The root must really be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ActivityAccountV2CreateBinding((RelativeLayout) rootView, createButton,
          emailAddressEdit, forceCreateLabel, innerContainer, mainContainer, onboardingHeading,
          passwordEdit, repeatPasswordEdit, binding_throbber, binding_toolbarLayout);
    }
    // id keeps the value set just before the break. For example, if passwordEdit is missing, the
    // name for R.id.passwordEdit is reported and later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
