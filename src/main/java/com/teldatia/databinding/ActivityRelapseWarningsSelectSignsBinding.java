/*
 * Binds the activity_relapse_warnings_select_signs layout, holding a nested throbber binding, a
 * checkbox container, a next button and an add-another button. Both inflate overloads end in bind,
 * which only constructs; every lookup happens in the constructor through findViewById, in field
 * order, without null checks.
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
import com.teldatia.R;

/** Views of R.layout.activity_relapse_warnings_select_signs. */
public final class ActivityRelapseWarningsSelectSignsBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ThrobberBinding throbber;
  @NonNull public final LinearLayout checkboxContainer;
  @NonNull public final Button nextButton;
  @NonNull public final Button addAnotherButton;

  private ActivityRelapseWarningsSelectSignsBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The throbber subtree is bound first, wrapping whatever findViewById returned for
    // R.id.throbber.
    throbber = ThrobberBinding.bind(rootView.findViewById(R.id.throbber));
    checkboxContainer = rootView.findViewById(R.id.checkboxContainer);
    nextButton = rootView.findViewById(R.id.nextButton);
    addAnotherButton = rootView.findViewById(R.id.addAnotherButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelapseWarningsSelectSignsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelapseWarningsSelectSignsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for LayoutParams without attaching, so the returned view is the layout root;
    // addView on parent, which must then be non-null, follows only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_relapse_warnings_select_signs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelapseWarningsSelectSignsBinding bind(@NonNull View rootView) {
    return new ActivityRelapseWarningsSelectSignsBinding(rootView);
  }
}
