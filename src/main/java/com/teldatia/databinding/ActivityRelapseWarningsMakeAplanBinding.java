/*
 * Binds the activity_relapse_warnings_make_aplan layout, holding a nested throbber binding, an
 * edit text, a warning-sign label and skip and next buttons. Both inflate overloads end in bind,
 * which simply constructs the holder; the constructor does every lookup with findViewById and no
 * null check, so an absent id leaves its field null.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.activity_relapse_warnings_make_aplan. */
public final class ActivityRelapseWarningsMakeAplanBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ThrobberBinding throbber;
  @NonNull public final EditText editText;
  @NonNull public final TextView warningSignLabel;
  @NonNull public final Button skipButton;
  @NonNull public final Button nextButton;

  private ActivityRelapseWarningsMakeAplanBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // root.findViewById searches the root and its whole subtree, and the throbber's found view is
    // wrapped in its own binding.
    throbber = ThrobberBinding.bind(rootView.findViewById(R.id.throbber));
    editText = rootView.findViewById(R.id.editText);
    warningSignLabel = rootView.findViewById(R.id.warningSignLabel);
    skipButton = rootView.findViewById(R.id.skipButton);
    nextButton = rootView.findViewById(R.id.nextButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelapseWarningsMakeAplanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelapseWarningsMakeAplanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout root as the returned view; it is attached to
    // parent afterward only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_relapse_warnings_make_aplan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelapseWarningsMakeAplanBinding bind(@NonNull View rootView) {
    return new ActivityRelapseWarningsMakeAplanBinding(rootView);
  }
}
