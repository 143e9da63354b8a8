/*
 * Binds the relapse warning sign editor layout, which has a throbber, a text field and a done
 * button. inflate builds the layout, adds it to a parent when asked, and passes the root to bind,
 * which calls the constructor. The constructor finds each child by id and wraps the throbber view
 * in its own binding.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.activity_add_or_edit_relapse_warning_sign. */
public final class ActivityAddOrEditRelapseWarningSignBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ThrobberBinding throbber;
  @NonNull public final EditText editText;
  @NonNull public final Button doneButton;

  private ActivityAddOrEditRelapseWarningSignBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The throbber view is found first and handed to ThrobberBinding.bind, while the text field
    // and button are stored as found.
    throbber = ThrobberBinding.bind(rootView.findViewById(R.id.throbber));
    editText = rootView.findViewById(R.id.editText);
    doneButton = rootView.findViewById(R.id.doneButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrEditRelapseWarningSignBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the layout file are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrEditRelapseWarningSignBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand when asked, so the view is attached at most once.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_or_edit_relapse_warning_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrEditRelapseWarningSignBinding bind(@NonNull View rootView) {
    return new ActivityAddOrEditRelapseWarningSignBinding(rootView);
  }
}
