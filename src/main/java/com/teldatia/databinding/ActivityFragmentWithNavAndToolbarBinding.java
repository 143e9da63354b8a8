/*
 * Wraps the activity_fragment_with_nav_and_toolbar layout: under a RelativeLayout root it holds a
 * fragment container plus nested bindings for the throbber and toolbar subtrees. inflate builds
 * the tree with no parent and passes it to bind, which resolves all three views and then binds the
 * two nested layouts to their own holders.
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

/** Binding of R.layout.activity_fragment_with_nav_and_toolbar. */
public final class ActivityFragmentWithNavAndToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ThrobberBinding throbber;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private ActivityFragmentWithNavAndToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ThrobberBinding throbber, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.throbber = throbber;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentWithNavAndToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_fragment_with_nav_and_toolbar, null, false));
  }

  @NonNull
  public static ActivityFragmentWithNavAndToolbarBinding bind(@NonNull View rootView) {
    // All three lookups happen first; one shared check then throws with a message naming the
    // layout but not which of the views was missing.
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
    View throbber = ViewBindings.findChildViewById(rootView, R.id.throbber);
    View toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbar_layout);
    if (fragmentContainer == null || throbber == null || toolbarLayout == null) {
      throw new NullPointerException("Missing required view in activity_fragment_with_nav_and_toolbar");
    }
    // Nested bindings are created only after every lookup succeeded, so a layout with a missing
    // view never yields a partly bound holder.
    return new ActivityFragmentWithNavAndToolbarBinding((RelativeLayout) rootView, fragmentContainer,
        ThrobberBinding.bind(throbber), ToolbarBinding.bind(toolbarLayout));
  }
}
