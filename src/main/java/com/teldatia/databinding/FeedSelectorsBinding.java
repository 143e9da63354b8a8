/*
 * Inflates R.layout.feed_selectors or wraps an existing view, and exposes only its LinearLayout
 * root. Both inflate overloads end in bind, which only calls the private constructor.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class FeedSelectorsBinding implements ViewBinding {
  private final LinearLayout rootView;

  private FeedSelectorsBinding(View root) {
    // A root of any other class fails here with ClassCastException.
    rootView = (LinearLayout) root;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FeedSelectorsBinding inflate(LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  public static FeedSelectorsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feed_selectors, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedSelectorsBinding bind(View root) {
    return new FeedSelectorsBinding(root);
  }
}
