/*
 * Binds the activity_invite_supporter_tos layout, holding a WebView, an agree button and a nested
 * throbber binding. The constructor resolves all three in that order through find, so the first
 * missing id aborts construction with an exception naming it, and bind just forwards to the
 * constructor.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_invite_supporter_tos. */
public final class ActivityInviteSupporterTosBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final WebView webView;
  @NonNull public final Button agreeButton;
  @NonNull public final ThrobberBinding throbber;

  private ActivityInviteSupporterTosBinding(@NonNull View rootView) {
    this.rootView = rootView;
    webView = find(rootView, R.id.webView);
    agreeButton = find(rootView, R.id.agreeButton);
    throbber = ThrobberBinding.bind(find(rootView, R.id.throbber));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteSupporterTosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteSupporterTosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root while
    // still applying the parent's LayoutParams; the attach, if asked for, happens explicitly
    // afterward.
    View root = inflater.inflate(R.layout.activity_invite_supporter_tos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteSupporterTosBinding bind(@NonNull View rootView) {
    return new ActivityInviteSupporterTosBinding(rootView);
  }

  /**
   * Throws rather than returning null, so every field of a constructed holder is set.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
