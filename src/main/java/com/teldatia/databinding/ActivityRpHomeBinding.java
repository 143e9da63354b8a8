/*
 * Binds the views of the activity_rp_home layout to typed, final fields, so callers reach each
 * widget without their own lookups. Callers start with either inflate overload, which inflates the
 * layout and hands the root to bind, or they call bind directly on a root they already hold. bind
 * finds each required child by id in a fixed order. For three included sub-layouts, it wraps the
 * found view in that layout's own binding class. Only when every lookup succeeds does it call the
 * private constructor; otherwise it throws, naming the first missing id, so an instance never
 * holds a null field.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.SoftKeyboardHandledLinearLayout;
import com.teldatia.navbar.NavBar;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Holds no state beyond the view and binding references; every field is final and set once by the
 * constructor, so a binding stays tied to the tree it was built from.
 */
public final class ActivityRpHomeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows ViewBinding's View return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final Button buttonBarButton0;

  @NonNull
  public final Button buttonBarButton1;

  @NonNull
  public final Button buttonBarButton2;

  @NonNull
  public final Button buttonBarButton3;

  @NonNull
  public final LinearLayout checkInContainerWrapper;

  @NonNull
  public final LinearLayout configureLoggingAndTrackingButton;

  /**
   * Typed as plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View devSettingsEeBox;

  @NonNull
  public final SoftKeyboardHandledLinearLayout mainView;

  @NonNull
  public final ImageButton meetingFinderTopRightButton;

  @NonNull
  public final LinearLayout motivationCheckinCard;

  @NonNull
  public final SegmentedGroup motivationSegmented;

  @NonNull
  public final NavBar navBar;

  @NonNull
  public final LinearLayout pageControlContainer;

  @NonNull
  public final LinearLayout pageControlLeft;

  @NonNull
  public final ImageView pageControlLeftIndicator;

  @NonNull
  public final LinearLayout pageControlRight;

  @NonNull
  public final ImageView pageControlRightIndicator;

  @NonNull
  public final LinearLayout privateGroupClickable;

  @NonNull
  public final TextView privateGroupUnreadCountText;

  /**
   * Holds the binding of an included layout, not a view; the included layout's own children are
   * reached through this object, as with throbber and toolbarLayout.
   */
  @NonNull
  public final SmileyRatingCardBinding smileyCardLayout;

  @NonNull
  public final LinearLayout sobrietyClockContainer;

  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final FrameLayout topContentHolder;

  @NonNull
  public final RelativeLayout wallpaperHolder;

  @NonNull
  public final ImageView wallpaperImage;

  /**
   * Private so that bind is the only way to get an instance, which guarantees each argument has
   * already passed a null check; the argument order must match the call in bind.
   */
  private ActivityRpHomeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonBar,
      @NonNull Button buttonBarButton0, @NonNull Button buttonBarButton1,
      @NonNull Button buttonBarButton2, @NonNull Button buttonBarButton3,
      @NonNull LinearLayout checkInContainerWrapper,
      @NonNull LinearLayout configureLoggingAndTrackingButton, @NonNull View devSettingsEeBox,
      @NonNull SoftKeyboardHandledLinearLayout mainView,
      @NonNull ImageButton meetingFinderTopRightButton, @NonNull LinearLayout motivationCheckinCard,
      @NonNull SegmentedGroup motivationSegmented, @NonNull NavBar navBar,
      @NonNull LinearLayout pageControlContainer, @NonNull LinearLayout pageControlLeft,
      @NonNull ImageView pageControlLeftIndicator, @NonNull LinearLayout pageControlRight,
      @NonNull ImageView pageControlRightIndicator, @NonNull LinearLayout privateGroupClickable,
      @NonNull TextView privateGroupUnreadCountText,
      @NonNull SmileyRatingCardBinding smileyCardLayout,
      @NonNull LinearLayout sobrietyClockContainer, @NonNull ThrobberBinding throbber,
      @NonNull ToolbarBinding toolbarLayout, @NonNull FrameLayout topContentHolder,
      @NonNull RelativeLayout wallpaperHolder, @NonNull ImageView wallpaperImage) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.buttonBarButton0 = buttonBarButton0;
    this.buttonBarButton1 = buttonBarButton1;
    this.buttonBarButton2 = buttonBarButton2;
    this.buttonBarButton3 = buttonBarButton3;
    this.checkInContainerWrapper = checkInContainerWrapper;
    this.configureLoggingAndTrackingButton = configureLoggingAndTrackingButton;
    this.devSettingsEeBox = devSettingsEeBox;
    this.mainView = mainView;
    this.meetingFinderTopRightButton = meetingFinderTopRightButton;
    this.motivationCheckinCard = motivationCheckinCard;
    this.motivationSegmented = motivationSegmented;
    this.navBar = navBar;
    this.pageControlContainer = pageControlContainer;
    this.pageControlLeft = pageControlLeft;
    this.pageControlLeftIndicator = pageControlLeftIndicator;
    this.pageControlRight = pageControlRight;
    this.pageControlRightIndicator = pageControlRightIndicator;
    this.privateGroupClickable = privateGroupClickable;
    this.privateGroupUnreadCountText = privateGroupUnreadCountText;
    this.smileyCardLayout = smileyCardLayout;
    this.sobrietyClockContainer = sobrietyClockContainer;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
    this.topContentHolder = topContentHolder;
    this.wallpaperHolder = wallpaperHolder;
    this.wallpaperImage = wallpaperImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without a container, so any layout params declared
    // on it are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching: the parent, if given, only
    // supplies layout params, and inflate then returns the layout root rather than the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.activity_rp_home, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // A break from any check jumps past the return to the throw below the block; a pass in which
    // every lookup succeeds leaves through the return and never reaches it.
    missingId: {
      id = R.id.buttonBar;
      // The lookup's type comes from the variable it is assigned to, so a view with this id but a
      // different class fails with ClassCastException here instead of taking the missing-id path.
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.buttonBarButton0;
      Button buttonBarButton0 = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarButton0 == null) {
        break missingId;
      }

      id = R.id.buttonBarButton1;
      Button buttonBarButton1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarButton1 == null) {
        break missingId;
      }

      id = R.id.buttonBarButton2;
      Button buttonBarButton2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarButton2 == null) {
        break missingId;
      }

      id = R.id.buttonBarButton3;
      Button buttonBarButton3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarButton3 == null) {
        break missingId;
      }

      id = R.id.checkInContainerWrapper;
      LinearLayout checkInContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (checkInContainerWrapper == null) {
        break missingId;
      }

      id = R.id.configureLoggingAndTrackingButton;
      LinearLayout configureLoggingAndTrackingButton = ViewBindings.findChildViewById(rootView, id);
      if (configureLoggingAndTrackingButton == null) {
        break missingId;
      }

      id = R.id.dev_settings_ee_box;
      View devSettingsEeBox = ViewBindings.findChildViewById(rootView, id);
      if (devSettingsEeBox == null) {
        break missingId;
      }

      id = R.id.mainView;
      SoftKeyboardHandledLinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.meetingFinderTopRightButton;
      ImageButton meetingFinderTopRightButton = ViewBindings.findChildViewById(rootView, id);
      if (meetingFinderTopRightButton == null) {
        break missingId;
      }

      id = R.id.motivationCheckinCard;
      LinearLayout motivationCheckinCard = ViewBindings.findChildViewById(rootView, id);
      if (motivationCheckinCard == null) {
        break missingId;
      }

      id = R.id.motivationSegmented;
      SegmentedGroup motivationSegmented = ViewBindings.findChildViewById(rootView, id);
      if (motivationSegmented == null) {
        break missingId;
      }

      // Example: if the layout has no navBar, the twelve lookups above succeed, id holds
      // R.id.navBar at the break, and the message ends with a name of the form package:id/navBar;
      // the lookups below never run, so only the first missing id is ever reported.
      id = R.id.navBar;
      NavBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.pageControlContainer;
      LinearLayout pageControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageControlContainer == null) {
        break missingId;
      }

      id = R.id.pageControlLeft;
      LinearLayout pageControlLeft = ViewBindings.findChildViewById(rootView, id);
      if (pageControlLeft == null) {
        break missingId;
      }

      id = R.id.pageControlLeftIndicator;
      ImageView pageControlLeftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageControlLeftIndicator == null) {
        break missingId;
      }

      id = R.id.pageControlRight;
      LinearLayout pageControlRight = ViewBindings.findChildViewById(rootView, id);
      if (pageControlRight == null) {
        break missingId;
      }

      id = R.id.pageControlRightIndicator;
      ImageView pageControlRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageControlRightIndicator == null) {
        break missingId;
      }

      id = R.id.privateGroupClickable;
      LinearLayout privateGroupClickable = ViewBindings.findChildViewById(rootView, id);
      if (privateGroupClickable == null) {
        break missingId;
      }

      id = R.id.privateGroupUnreadCountText;
      TextView privateGroupUnreadCountText = ViewBindings.findChildViewById(rootView, id);
      if (privateGroupUnreadCountText == null) {
        break missingId;
      }

      id = R.id.smiley_card_layout;
      // Found as a plain View because it is passed to the included layout's bind rather than
      // stored.
      View smileyCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (smileyCardLayout == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so it runs even when a later view is
      // missing; that binding is then discarded as the exception is thrown.
      SmileyRatingCardBinding binding_smileyCardLayout = SmileyRatingCardBinding.bind(smileyCardLayout);

      id = R.id.sobrietyClockContainer;
      LinearLayout sobrietyClockContainer = ViewBindings.findChildViewById(rootView, id);
      if (sobrietyClockContainer == null) {
        break missingId;
      }

      id = R.id.throbber;
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      // Same pattern as smileyCardLayout: the throbber field receives this binding, not the raw
      // view.
      ThrobberBinding binding_throbber = ThrobberBinding.bind(throbber);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar_layout view gets the same treatment, so toolbarLayout also exposes a binding
      // rather than a view.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.topContentHolder;
      FrameLayout topContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (topContentHolder == null) {
        break missingId;
      }

      id = R.id.wallpaperHolder;
      RelativeLayout wallpaperHolder = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperHolder == null) {
        break missingId;
      }

      id = R.id.wallpaper_image;
      ImageView wallpaperImage = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperImage == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; this cast is the one check not covered by the
      // missing-id path.
      return new ActivityRpHomeBinding((RelativeLayout) rootView, buttonBar, buttonBarButton0,
          buttonBarButton1, buttonBarButton2, buttonBarButton3, checkInContainerWrapper,
          configureLoggingAndTrackingButton, devSettingsEeBox, mainView, meetingFinderTopRightButton,
          motivationCheckinCard, motivationSegmented, navBar, pageControlContainer, pageControlLeft,
          pageControlLeftIndicator, pageControlRight, pageControlRightIndicator,
          privateGroupClickable, privateGroupUnreadCountText, binding_smileyCardLayout,
          sobrietyClockContainer, binding_throbber, binding_toolbarLayout, topContentHolder,
          wallpaperHolder, wallpaperImage);
    }
    // Runs only after a break, with id still set to the lookup that failed; getResourceName turns
    // it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here as a NullPointerException, whichever id it was.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
