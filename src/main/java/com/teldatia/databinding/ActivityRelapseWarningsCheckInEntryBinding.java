/*
 * Binds the activity_relapse_warnings_check_in_entry layout, holding a nested throbber binding, a
 * done button and a ListView. The root is kept as a plain View, so no cast is made, and the
 * constructor takes each field from findViewById without checking for null.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.activity_relapse_warnings_check_in_entry. */
public final class ActivityRelapseWarningsCheckInEntryBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ThrobberBinding throbber;
  @NonNull public final Button doneButton;
  @NonNull public final ListView listView;

  private ActivityRelapseWarningsCheckInEntryBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The throbber lookup comes first, and its found root is handed to ThrobberBinding.bind as is.
    throbber = ThrobberBinding.bind(rootView.findViewById(R.id.throbber));
    doneButton = rootView.findViewById(R.id.doneButton);
    listView = rootView.findViewById(R.id.listView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelapseWarningsCheckInEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelapseWarningsCheckInEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives only LayoutParams here; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_relapse_warnings_check_in_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelapseWarningsCheckInEntryBinding bind(@NonNull View rootView) {
    return new ActivityRelapseWarningsCheckInEntryBinding(rootView);
  }
}
