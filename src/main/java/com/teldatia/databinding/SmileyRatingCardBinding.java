/*
 * Wraps a smiley rating card whose root is a LinearLayout; it keeps no child views, so bind only
 * casts the root and getRoot returns it.
 */
package com.teldatia.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SmileyRatingCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SmileyRatingCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmileyRatingCardBinding bind(@NonNull View rootView) {
    return new SmileyRatingCardBinding((LinearLayout) rootView);
  }
}
