/*
 * Wraps the layout fragment_enjoyable_start so callers get typed references to its root
 * LinearLayout and two Buttons instead of looking views up by id. Either inflate overload creates
 * the view tree and passes it to bind. bind finds each required child, fails with the missing
 * view's resource name if one is absent, and otherwise builds the immutable holder. Callers that
 * already have an inflated root can call bind directly.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

public final class FragmentEnjoyableStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button toggleShowHomeScreenButton;

  private FragmentEnjoyableStartBinding(@NonNull LinearLayout rootView, @NonNull Button button2,
      @NonNull Button toggleShowHomeScreenButton) {
    this.rootView = rootView;
    this.button2 = button2;
    this.toggleShowHomeScreenButton = toggleShowHomeScreenButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnjoyableStartBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnjoyableStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent supply layout params for the
    // root. Attaching is then done by hand, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_enjoyable_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnjoyableStartBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.button_2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.toggle_show_home_screen_button;
      Button toggleShowHomeScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleShowHomeScreenButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentEnjoyableStartBinding((LinearLayout) rootView, button2,
          toggleShowHomeScreenButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
