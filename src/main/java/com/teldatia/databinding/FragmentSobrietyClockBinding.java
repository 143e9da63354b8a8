/*
 * Binds the fragment_sobriety_clock layout to an edit control and a row container, keeping the
 * root typed as RelativeLayout. inflate or bind produces the binding, and the constructor resolves
 * both ids once.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class FragmentSobrietyClockBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final View editButton;
  public final LinearLayout rowContainer;

  private FragmentSobrietyClockBinding(View root) {
    // The cast makes bind throw ClassCastException for a root that is not a RelativeLayout.
    // editButton is typed as a plain View, so any view type may carry that id.
    rootView = (RelativeLayout) root;
    editButton = root.findViewById(R.id.editButton);
    rowContainer = root.findViewById(R.id.rowContainer);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentSobrietyClockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSobrietyClockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sobriety_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSobrietyClockBinding bind(View root) {
    return new FragmentSobrietyClockBinding(root);
  }
}
