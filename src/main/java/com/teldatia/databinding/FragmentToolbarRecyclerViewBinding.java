/*
 * Binds the fragment_toolbar_recycler_view layout: a toolbar include plus one RecyclerView.
 * inflate or bind builds the binding, and the constructor wraps the toolbar's root in a
 * ToolbarBinding and keeps the RecyclerView directly.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.fragment_toolbar_recycler_view. */
public final class FragmentToolbarRecyclerViewBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final ToolbarBinding toolbarLayout;
  @NonNull public final RecyclerView recyclerView;

  private FragmentToolbarRecyclerViewBinding(@NonNull View rootView) {
    // Both lookups run once and are stored without a null check, so the layout must declare
    // toolbar_layout and recyclerView.
    this.rootView = rootView;
    toolbarLayout = ToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
    recyclerView = rootView.findViewById(R.id.recyclerView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolbarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolbarRecyclerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent contributes only layout params. Attaching is done by hand and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.fragment_toolbar_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolbarRecyclerViewBinding bind(@NonNull View rootView) {
    return new FragmentToolbarRecyclerViewBinding(rootView);
  }
}
