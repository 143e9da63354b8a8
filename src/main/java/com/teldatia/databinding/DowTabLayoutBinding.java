/*
 * Wraps an already-inflated TabLayout as a ViewBinding. Only bind creates an instance, and it
 * keeps the root without looking up any child views.
 */
package com.teldatia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/** Binding of R.layout.dow_tab_layout: the seven day tabs, Sunday first. */
public final class DowTabLayoutBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  private DowTabLayoutBinding(@NonNull TabLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DowTabLayoutBinding bind(@NonNull View rootView) {
    // A root that is not a TabLayout fails here with ClassCastException. Nothing else is checked,
    // so this never fails for a missing child.
    return new DowTabLayoutBinding((TabLayout) rootView);
  }
}
