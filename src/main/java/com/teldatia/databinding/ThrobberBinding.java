/*
 * Wraps a view that is itself a ThrobberView and exposes it twice, as getRoot and as the throbber
 * field; SettingsProfileBinding builds one from its nested throbber view.
 */
package com.teldatia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.teldatia.views.ThrobberView;

/** Binding of R.layout.throbber, whose root is the throbber itself. */
public final class ThrobberBinding implements ViewBinding {
  @NonNull
  private final ThrobberView rootView;

  @NonNull
  public final ThrobberView throbber;

  private ThrobberBinding(@NonNull ThrobberView rootView) {
    this.rootView = rootView;
    this.throbber = rootView;
  }

  @Override
  @NonNull
  public ThrobberView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThrobberBinding bind(@NonNull View rootView) {
    // Any root that is not a ThrobberView throws ClassCastException.
    return new ThrobberBinding((ThrobberView) rootView);
  }
}
