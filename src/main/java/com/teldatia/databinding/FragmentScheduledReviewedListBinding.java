/*
 * Binds the fragment_scheduled_reviewed_list layout to a RadioGroup, a ViewSwitcher, two
 * RecyclerViews and three buttons. inflate or bind creates the binding, and the constructor finds
 * each view by id once. Selecting, switching and filling the lists is left to whoever holds the
 * binding.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.fragment_scheduled_reviewed_list. */
public final class FragmentScheduledReviewedListBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final RadioGroup scheduleReviewSelector;
  @NonNull public final ViewSwitcher viewSwitcher;
  @NonNull public final RecyclerView scheduledRecyclerView;
  @NonNull public final RecyclerView reviewedRecyclerView;
  @NonNull public final Button button1;
  @NonNull public final Button button2;
  @NonNull public final Button button3;

  private FragmentScheduledReviewedListBinding(@NonNull View rootView) {
    // The buttons carry only the names button1 to button3, so what each one does depends on where
    // listeners are attached. All seven lookups are stored without a null check, so the layout
    // must declare every one of these ids.
    this.rootView = rootView;
    scheduleReviewSelector = rootView.findViewById(R.id.scheduleReviewSelector);
    viewSwitcher = rootView.findViewById(R.id.viewSwitcher);
    scheduledRecyclerView = rootView.findViewById(R.id.scheduledRecyclerView);
    reviewedRecyclerView = rootView.findViewById(R.id.reviewedRecyclerView);
    button1 = rootView.findViewById(R.id.button1);
    button2 = rootView.findViewById(R.id.button2);
    button3 = rootView.findViewById(R.id.button3);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledReviewedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledReviewedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the root, not parent, is what gets bound. The manual
    // addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scheduled_reviewed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledReviewedListBinding bind(@NonNull View rootView) {
    return new FragmentScheduledReviewedListBinding(rootView);
  }
}
