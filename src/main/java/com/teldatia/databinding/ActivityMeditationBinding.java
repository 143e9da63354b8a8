/*
 * Wraps the activity_meditation layout, a FrameLayout root holding one MeditationView; inflate
 * creates the tree without a parent and passes it to bind, which resolves that view or throws.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;
import com.teldatia.meditation.MeditationView;

/**
 * Holds the views of R.layout.activity_meditation.
 */
public final class ActivityMeditationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MeditationView meditationView;

  private ActivityMeditationBinding(@NonNull FrameLayout rootView, @NonNull MeditationView meditationView) {
    this.rootView = rootView;
    this.meditationView = meditationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeditationBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_meditation, null, false));
  }

  @NonNull
  public static ActivityMeditationBinding bind(@NonNull View rootView) {
    // The id is held in a local so the same value drives both the lookup and the resource name in
    // the exception message.
    int id = R.id.meditation_view;
    MeditationView meditationView = ViewBindings.findChildViewById(rootView, id);
    if (meditationView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout or the cast throws ClassCastException.
    return new ActivityMeditationBinding((FrameLayout) rootView, meditationView);
  }
}
