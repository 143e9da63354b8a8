/*
 * Wraps a full-size MeditationView as a page of the flow and forwards each call to it.
 * setVideoData turns the choices made so far into a Meditation through toMeditation. A preview
 * therefore reflects scene, track and configuration, even when some of them are still missing.
 */
package com.teldatia.meditations;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.teldatia.jsonmapped.MeditationBreathingExerciseConfig;
import com.teldatia.meditation.MeditationView;

/**
 * A page of the new-meditation flow that plays what has been chosen so far.
 */
public class PreviewVideoView extends FrameLayout {
    private final MeditationView mMeditationView;

    public PreviewVideoView(Context context) {
        super(context);
        mMeditationView = new MeditationView(context);
        // Matches the parent in both directions so the player fills the whole page.
        addView(mMeditationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoData(MeditationVideoData data) {
        mMeditationView.setVideoData(data.toMeditation());
    }

    public void setBreathingExerciseConfig(MeditationBreathingExerciseConfig config) {
        mMeditationView.setBreathingExerciseConfig(config);
    }

    public void setNextButtonText(String text) {
        mMeditationView.setNextButtonText(text);
    }

    public void setOnNextClickListener(View.OnClickListener listener) {
        mMeditationView.setOnNextClickListener(listener);
    }

    public void startVideo() {
        mMeditationView.startVideo();
    }

    public void stopVideo() {
        mMeditationView.stopVideo();
    }
}
