/*
 * Inflates or wraps R.layout.fragment_professional_fragment and fills public fields in the
 * constructor: a nested ToolbarBinding plus the child views, three of them EditContactView. The
 * root stays a plain View, and the lookups go through findViewById without null checks, so nothing
 * here verifies that a view exists.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;
import com.teldatia.safetyplan.dialogfragment.EditContactView;

/** Views of R.layout.fragment_professional_fragment. */
public final class FragmentProfessionalFragmentBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ToolbarBinding toolbarLayout;
  @NonNull public final TextView infoText;
  @NonNull public final EditContactView editClinician1;
  @NonNull public final EditContactView editClinician2;
  @NonNull public final EditContactView editEmergencyCare;
  @NonNull public final Button actionButton;

  private FragmentProfessionalFragmentBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The toolbar include is wrapped through ToolbarBinding.bind before the other children are
    // looked up.
    toolbarLayout = ToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
    infoText = rootView.findViewById(R.id.infoText);
    // Each EditContactView field receives the view under its id, cast to the field's type. A
    // different class at that id throws ClassCastException during construction.
    editClinician1 = rootView.findViewById(R.id.editClinician1);
    editClinician2 = rootView.findViewById(R.id.editClinician2);
    editEmergencyCare = rootView.findViewById(R.id.editEmergencyCare);
    actionButton = rootView.findViewById(R.id.actionButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfessionalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfessionalFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the root rather than the parent. The parent only
    // supplies layout params, and attaching follows on the next lines.
    View root = inflater.inflate(R.layout.fragment_professional_fragment, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfessionalFragmentBinding bind(@NonNull View rootView) {
    return new FragmentProfessionalFragmentBinding(rootView);
  }
}
