/*
 * Binds the views of the pick-security-questions layout to typed fields. inflate builds the
 * layout, adds it to a parent when asked, and hands the root to bind, which calls the constructor.
 * The constructor looks up each child by id and wraps the toolbar and throbber in their own
 * bindings. The root must be a RelativeLayout, because the constructor casts it.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

public final class ActivityAccountV2PickSecurityQuestionsBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final TextView infoText;
  public final ToolbarBinding toolbarLayout;
  public final LinearLayout mainContainer;
  public final LinearLayout onboardingHeading;
  public final ListView listView;
  public final Button nextButton;
  public final ThrobberBinding throbber;

  /**
   * Stores each findViewById result as returned. The nested toolbar and throbber views are passed
   * straight to their bind methods.
   */
  private ActivityAccountV2PickSecurityQuestionsBinding(View root) {
    rootView = (RelativeLayout) root;
    infoText = root.findViewById(R.id.infoText);
    toolbarLayout = ToolbarBinding.bind(root.findViewById(R.id.toolbar_layout));
    mainContainer = root.findViewById(R.id.mainContainer);
    onboardingHeading = root.findViewById(R.id.onboardingHeading);
    listView = root.findViewById(R.id.listView);
    nextButton = root.findViewById(R.id.nextButton);
    throbber = ThrobberBinding.bind(root.findViewById(R.id.throbber));
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityAccountV2PickSecurityQuestionsBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  public static ActivityAccountV2PickSecurityQuestionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when asked, so the view is attached at most once.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_v2_pick_security_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAccountV2PickSecurityQuestionsBinding bind(View root) {
    return new ActivityAccountV2PickSecurityQuestionsBinding(root);
  }
}
