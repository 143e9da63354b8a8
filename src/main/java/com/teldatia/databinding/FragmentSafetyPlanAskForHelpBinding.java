/*
 * Binds the fragment_safety_plan_ask_for_help layout: a toolbar include, an info text, three
 * EditContactView entries and an action button. The constructor finds each by id and wraps the
 * toolbar's root in a ToolbarBinding. Callers get the binding through inflate or bind and read the
 * views from the public fields.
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

/** Views of R.layout.fragment_safety_plan_ask_for_help. */
public final class FragmentSafetyPlanAskForHelpBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ToolbarBinding toolbarLayout;
  @NonNull public final TextView infoText;
  @NonNull public final EditContactView editContact1;
  @NonNull public final EditContactView editContact2;
  @NonNull public final EditContactView editContact3;
  @NonNull public final Button actionButton;

  private FragmentSafetyPlanAskForHelpBinding(@NonNull View rootView) {
    // Lookups run once here and are stored without a null check. The three contact views are
    // separate fields with no collection over them, so code that walks all contacts must name each
    // one.
    this.rootView = rootView;
    toolbarLayout = ToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
    infoText = rootView.findViewById(R.id.infoText);
    editContact1 = rootView.findViewById(R.id.editContact1);
    editContact2 = rootView.findViewById(R.id.editContact2);
    editContact3 = rootView.findViewById(R.id.editContact3);
    actionButton = rootView.findViewById(R.id.actionButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSafetyPlanAskForHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyPlanAskForHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies layout params only, and the attach is done separately. Passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_safety_plan_ask_for_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyPlanAskForHelpBinding bind(@NonNull View rootView) {
    return new FragmentSafetyPlanAskForHelpBinding(rootView);
  }
}
