/*
 * Binds layout activity_single_select_list, whose only required child is a list view, and fails
 * fast when that child is absent. The constructor looks the list up through find, which throws a
 * NullPointerException naming the missing id. The inflate overloads just inflate the layout and
 * call bind.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of layout activity_single_select_list. */
public final class ActivitySingleSelectListBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final ListView listView;

  private ActivitySingleSelectListBinding(@NonNull View rootView) {
    this.rootView = rootView;
    listView = find(rootView, R.id.listView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleSelectListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_single_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleSelectListBinding bind(@NonNull View rootView) {
    return new ActivitySingleSelectListBinding(rootView);
  }

  /**
   * T is inferred from the assignment target. So if a view has the id but a different type, the
   * caller's field assignment throws ClassCastException, not this method.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
