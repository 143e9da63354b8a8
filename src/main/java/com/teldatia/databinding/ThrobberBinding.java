package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldatia.R;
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
  public static ThrobberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.throbber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThrobberBinding bind(@NonNull View rootView) {
    return new ThrobberBinding((ThrobberView) rootView);
  }
}
