/*
 * Exposes the three buttons of the fragment_risky_events_start layout. inflate or bind creates the
 * binding, and its constructor finds each button by id once. The caller then attaches listeners
 * through the public fields and places the view returned by getRoot.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;

/** Views of R.layout.fragment_risky_events_start. */
public final class FragmentRiskyEventsStartBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final Button toggleShowHomeScreenButton;
  @NonNull public final Button addActivityButton;
  @NonNull public final Button addSituationButton;

  /**
   * The buttons are found by id and kept without a null check, so the layout must declare all
   * three.
   */
  private FragmentRiskyEventsStartBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toggleShowHomeScreenButton = rootView.findViewById(R.id.toggleShowHomeScreenButton);
    addActivityButton = rootView.findViewById(R.id.addActivityButton);
    addSituationButton = rootView.findViewById(R.id.addSituationButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRiskyEventsStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRiskyEventsStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies the root's layout params. When attaching is requested, it is done
    // by hand on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_risky_events_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRiskyEventsStartBinding bind(@NonNull View rootView) {
    return new FragmentRiskyEventsStartBinding(rootView);
  }
}
