/*
 * Wraps the activity_fragment layout, keeping a RelativeLayout root with a fragment container and
 * a nested throbber binding; inflate creates the tree without a parent and hands it straight to
 * bind.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

/** Binding of R.layout.activity_fragment: a fragment container and a throbber. */
public final class ActivityFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ThrobberBinding throbber;

  private ActivityFragmentBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fragmentContainer,
      @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflater builds no LayoutParams for the root from its XML
    // attributes.
    return bind(inflater.inflate(R.layout.activity_fragment, null, false));
  }

  @NonNull
  public static ActivityFragmentBinding bind(@NonNull View rootView) {
    // Both lookups run before the check, and the single message does not say which of the two
    // views is absent.
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
    View throbber = ViewBindings.findChildViewById(rootView, R.id.throbber);
    if (fragmentContainer == null || throbber == null) {
      throw new NullPointerException("Missing required view in activity_fragment");
    }
    // The root must be a RelativeLayout or the cast throws ClassCastException; the throbber
    // subtree gets its own binding.
    return new ActivityFragmentBinding((RelativeLayout) rootView, fragmentContainer, ThrobberBinding.bind(throbber));
  }
}
