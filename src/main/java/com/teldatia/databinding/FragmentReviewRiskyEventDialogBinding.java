/*
 * Binds the views of the fragment_review_risky_event_dialog layout. Either inflate overload, or
 * bind on a view that is already inflated, creates the binding, and its constructor looks up each
 * child by id once and keeps it in a public final field. The throbber and toolbar_layout ids are
 * handed to ThrobberBinding and ToolbarBinding and exposed as nested bindings rather than as
 * views. Callers read the views through the fields and place the layout through getRoot.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;
import com.teldatia.util.Segmented1To10Scale;

/** Views of R.layout.fragment_review_risky_event_dialog. */
public final class FragmentReviewRiskyEventDialogBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ThrobberBinding throbber;
  @NonNull public final ToolbarBinding toolbarLayout;
  @NonNull public final TextView eventName;
  @NonNull public final TextView didEventText;
  @NonNull public final TextView howRiskyText;
  @NonNull public final TextView howCopeText;
  @NonNull public final RadioGroup didEventSelector;
  @NonNull public final View riskySection;
  @NonNull public final View copeSection;
  @NonNull public final View thoughtsSection;
  @NonNull public final Segmented1To10Scale riskySelector;
  @NonNull public final Segmented1To10Scale copeSelector;
  @NonNull public final EditText thoughtsEdit;
  @NonNull public final Button doneButton;

  /**
   * Each lookup searches rootView and its descendants, and its result is stored without a null
   * check. The layout must therefore declare every id used here.
   */
  private FragmentReviewRiskyEventDialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    throbber = ThrobberBinding.bind(rootView.findViewById(R.id.throbber));
    toolbarLayout = ToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
    eventName = rootView.findViewById(R.id.eventName);
    didEventText = rootView.findViewById(R.id.didEventText);
    howRiskyText = rootView.findViewById(R.id.howRiskyText);
    howCopeText = rootView.findViewById(R.id.howCopeText);
    didEventSelector = rootView.findViewById(R.id.didEventSelector);
    riskySection = rootView.findViewById(R.id.riskySection);
    copeSection = rootView.findViewById(R.id.copeSection);
    thoughtsSection = rootView.findViewById(R.id.thoughtsSection);
    riskySelector = rootView.findViewById(R.id.riskySelector);
    copeSelector = rootView.findViewById(R.id.copeSelector);
    thoughtsEdit = rootView.findViewById(R.id.thoughtsEdit);
    doneButton = rootView.findViewById(R.id.doneButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewRiskyEventDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere. The caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewRiskyEventDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the inflater build the root's layout
    // params for that parent. The attach is then done by hand, so attachToParent true with a null
    // parent throws NullPointerException at addView. Because of this split, the returned binding
    // always wraps the inflated root, never parent.
    View root = inflater.inflate(R.layout.fragment_review_risky_event_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewRiskyEventDialogBinding bind(@NonNull View rootView) {
    // Wraps a view that is already inflated, which must contain every id the constructor looks up.
    return new FragmentReviewRiskyEventDialogBinding(rootView);
  }
}
