/*
 * Binds layout activity_supporter_links to a holder for its radio group, invite button, text view,
 * list and throbber. The constructor fills the fields in order through find, so the first absent
 * id stops construction with a NullPointerException naming that id. Inflating produces the layout
 * and calls bind.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_supporter_links. */
public final class ActivitySupporterLinksBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final RadioGroup screenSelector;
  @NonNull public final Button inviteButton;
  @NonNull public final TextView linkingAllowsText;
  @NonNull public final ListView listView;
  @NonNull public final ThrobberBinding throbber;

  private ActivitySupporterLinksBinding(@NonNull View rootView) {
    this.rootView = rootView;
    screenSelector = find(rootView, R.id.screenSelector);
    inviteButton = find(rootView, R.id.inviteButton);
    linkingAllowsText = find(rootView, R.id.linkingAllowsText);
    listView = find(rootView, R.id.listView);
    // The throbber view must exist like the others. find checks it before it is passed to
    // ThrobberBinding.bind, and the field keeps the binding that call returns.
    throbber = ThrobberBinding.bind(find(rootView, R.id.throbber));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupporterLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupporterLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_supporter_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupporterLinksBinding bind(@NonNull View rootView) {
    return new ActivitySupporterLinksBinding(rootView);
  }

  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      // getResourceName turns the numeric id into its resource name, so the message shows which
      // view is absent instead of a number.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
