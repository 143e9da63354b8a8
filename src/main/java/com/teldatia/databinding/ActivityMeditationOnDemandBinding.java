/*
 * Wraps the activity_meditation_on_demand layout: under a FrameLayout root it holds a
 * MeditationView and a nested throbber binding. inflate builds the tree with no parent and defers
 * to bind, which finds both views in order and throws naming the first one missing.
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
 * Holds the views of R.layout.activity_meditation_on_demand.
 */
public final class ActivityMeditationOnDemandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MeditationView meditationView;

  @NonNull
  public final ThrobberBinding throbber;

  private ActivityMeditationOnDemandBinding(@NonNull FrameLayout rootView,
      @NonNull MeditationView meditationView, @NonNull ThrobberBinding throbber) {
    this.rootView = rootView;
    this.meditationView = meditationView;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeditationOnDemandBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_meditation_on_demand, null, false));
  }

  @NonNull
  public static ActivityMeditationOnDemandBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to the lookup that failed: if meditation_view is found but
    // throbber is not, id is R.id.throbber when the exception message is built.
    missingId: {
      id = R.id.meditation_view;
      MeditationView meditationView = ViewBindings.findChildViewById(rootView, id);
      if (meditationView == null) {
        break missingId;
      }

      id = R.id.throbber;
      View throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }
      // The throbber is wrapped only after both lookups succeed, and the root must be a
      // FrameLayout for the cast.
      return new ActivityMeditationOnDemandBinding((FrameLayout) rootView, meditationView,
          ThrobberBinding.bind(throbber));
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
