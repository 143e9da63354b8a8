/*
 * Binds layout activity_view_supporter_link to a holder for its detail text, checkbox container,
 * three buttons and throbber. The constructor resolves each id through find in field order, so the
 * first absent view stops construction with a NullPointerException naming it. Inflating produces
 * the layout and calls bind, and bind alone wraps an existing tree.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_view_supporter_link. */
public final class ActivityViewSupporterLinkBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final TextView textDetail;
  @NonNull public final LinearLayout checkboxContainer;
  @NonNull public final Button changeAvatarButton;
  @NonNull public final Button deleteLinkButton;
  @NonNull public final Button closeButton;
  @NonNull public final ThrobberBinding throbber;

  private ActivityViewSupporterLinkBinding(@NonNull View rootView) {
    this.rootView = rootView;
    textDetail = find(rootView, R.id.textDetail);
    checkboxContainer = find(rootView, R.id.checkboxContainer);
    changeAvatarButton = find(rootView, R.id.changeAvatarButton);
    deleteLinkButton = find(rootView, R.id.deleteLinkButton);
    closeButton = find(rootView, R.id.closeButton);
    // The throbber is resolved last, so any missing view above is reported before it. Once find
    // has checked the view, it is handed to ThrobberBinding.bind.
    throbber = ThrobberBinding.bind(find(rootView, R.id.throbber));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewSupporterLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewSupporterLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout parameters. The root joins it below when attachToParent is
    // true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_view_supporter_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewSupporterLinkBinding bind(@NonNull View rootView) {
    return new ActivityViewSupporterLinkBinding(rootView);
  }

  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
