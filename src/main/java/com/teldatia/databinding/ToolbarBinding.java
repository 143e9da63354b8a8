/*
 * Binds a FrameLayout wrapper and its Toolbar child. bind finds the toolbar by id and stops with
 * an exception when it is absent. It then stores both views, so callers always receive a non-null
 * toolbar field.
 */
package com.teldatia.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

/** Binding of R.layout.toolbar: a wrapper holding the Toolbar (id toolbar). */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull FrameLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's children, not the root itself, so the Toolbar has to
    // sit inside the wrapper.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      // The message gives the id's full resource name, which points straight at the layout that
      // lacks the Toolbar.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
    }
    return new ToolbarBinding((FrameLayout) rootView, toolbar);
  }
}
