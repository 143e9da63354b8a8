/*
 * Binds the views of the activity_abstinence_calendar layout to typed final fields, so callers
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated root to bind, and both paths end in bind. bind
 * looks up each required child by resource id in a fixed order and wraps the three included
 * sub-layouts in their own binding classes. It then hands everything to the private constructor. A
 * missing view stops binding with a NullPointerException naming that id, so a returned instance
 * never holds a null field.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.navbar.NavBar;

public final class ActivityAbstinenceCalendarBinding implements ViewBinding {
  /**
   * Same object the caller passed to bind, narrowed to ConstraintLayout; it is private and exposed
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included feed selectors layout, built by FeedSelectorsBinding.bind,
   * not the raw view found under that id.
   */
  @NonNull
  public final FeedSelectorsBinding feedSelectorsLayout;

  @NonNull
  public final NavBar navBar;

  @NonNull
  public final LinearLayout popupAbstinentButton;

  @NonNull
  public final LinearLayout popupContainer;

  @NonNull
  public final RelativeLayout popupContainerOuter;

  @NonNull
  public final TextView popupLabel;

  @NonNull
  public final LinearLayout popupSlipButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageButton sobrietyClockButton;

  @NonNull
  public final LinearLayout streakBar;

  @NonNull
  public final TextView streakTextView;

  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * it only stores the references.
   */
  private ActivityAbstinenceCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FeedSelectorsBinding feedSelectorsLayout, @NonNull NavBar navBar,
      @NonNull LinearLayout popupAbstinentButton, @NonNull LinearLayout popupContainer,
      @NonNull RelativeLayout popupContainerOuter, @NonNull TextView popupLabel,
      @NonNull LinearLayout popupSlipButton, @NonNull RecyclerView recyclerView,
      @NonNull ImageButton settingsButton, @NonNull ImageButton sobrietyClockButton,
      @NonNull LinearLayout streakBar, @NonNull TextView streakTextView,
      @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.feedSelectorsLayout = feedSelectorsLayout;
    this.navBar = navBar;
    this.popupAbstinentButton = popupAbstinentButton;
    this.popupContainer = popupContainer;
    this.popupContainerOuter = popupContainerOuter;
    this.popupLabel = popupLabel;
    this.popupSlipButton = popupSlipButton;
    this.recyclerView = recyclerView;
    this.settingsButton = settingsButton;
    this.sobrietyClockButton = sobrietyClockButton;
    this.streakBar = streakBar;
    this.streakTextView = streakTextView;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbstinenceCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbstinenceCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when a parent is given, because LayoutInflater would otherwise return the
    // parent instead of the inflated root. The parent is still used to build the root's layout
    // params, and attaching is done below by addView.
    View root = inflater.inflate(R.layout.activity_abstinence_calendar, parent, false);
    // With attachToParent true and a null parent, addView dereferences null and throws
    // NullPointerException, so a parent must be supplied whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbstinenceCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    // The order of lookups fixes which id is reported when several views are missing: the first
    // one in this sequence wins.
    missingId: {
      id = R.id.feed_selectors_layout;
      // Taken as a plain View because only its own binding class knows its inner structure, and
      // that bind call may in turn throw for its own missing children.
      View feedSelectorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedSelectorsLayout == null) {
        break missingId;
      }
      FeedSelectorsBinding binding_feedSelectorsLayout = FeedSelectorsBinding.bind(feedSelectorsLayout);

      id = R.id.navBar;
      // findChildViewById is generic, so the result is cast to the declared type at assignment,
      // and a view of another class under this id throws ClassCastException.
      NavBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.popupAbstinentButton;
      LinearLayout popupAbstinentButton = ViewBindings.findChildViewById(rootView, id);
      if (popupAbstinentButton == null) {
        break missingId;
      }

      id = R.id.popupContainer;
      LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.popupContainerOuter;
      RelativeLayout popupContainerOuter = ViewBindings.findChildViewById(rootView, id);
      if (popupContainerOuter == null) {
        break missingId;
      }

      id = R.id.popupLabel;
      TextView popupLabel = ViewBindings.findChildViewById(rootView, id);
      if (popupLabel == null) {
        break missingId;
      }

      id = R.id.popupSlipButton;
      LinearLayout popupSlipButton = ViewBindings.findChildViewById(rootView, id);
      if (popupSlipButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.sobrietyClockButton;
      ImageButton sobrietyClockButton = ViewBindings.findChildViewById(rootView, id);
      if (sobrietyClockButton == null) {
        break missingId;
      }

      id = R.id.streakBar;
      LinearLayout streakBar = ViewBindings.findChildViewById(rootView, id);
      if (streakBar == null) {
        break missingId;
      }

      id = R.id.streakTextView;
      TextView streakTextView = ViewBindings.findChildViewById(rootView, id);
      if (streakTextView == null) {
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

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ActivityAbstinenceCalendarBinding((ConstraintLayout) rootView,
          binding_feedSelectorsLayout, navBar, popupAbstinentButton, popupContainer,
          popupContainerOuter, popupLabel, popupSlipButton, recyclerView, settingsButton,
          sobrietyClockButton, streakBar, streakTextView, binding_throbber, binding_toolbarLayout);
    }
    // id still holds the last value assigned before the break. For example, if streakBar is
    // absent, the lookups from streakTextView onward are skipped and the name for R.id.streakBar
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
