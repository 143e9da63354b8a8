/*
 * Runs a breathing exercise over a looping scene video, fetched on demand from the server's
 * meditation library. onCreate hides the player and calls getMeditationLibrary, which shows a
 * throbber while the request runs. On success it stores the library and calls
 * pickBreathingExercise, which turns a library entry into a Meditation with a fixed breathing
 * configuration and starts it. mCurrentScene is shared between picks: while it is null one of four
 * scenes is chosen at random, and after that each "next" click moves along a fixed cycle of
 * scenes.
 */
package com.teldatia.meditation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teldatia.Application;
import com.teldatia.FailureRetryHandler;
import com.teldatia.databinding.ActivityMeditationOnDemandBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.Meditation;
import com.teldatia.jsonmapped.MeditationAudioInfo;
import com.teldatia.jsonmapped.MeditationBreathingExerciseConfig;
import com.teldatia.jsonmapped.MeditationLibraryEntry;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.annotate.JsonProperty;

/*
A one-button little breathing exercise.
Picks a random scene from the meditations library; "next" moves on to the following scene.
*/
public class BreathingExerciseOnDemand extends AppCompatActivity {

    /**
     * Set only in requestSuccess, just before the first pickBreathingExercise call, which iterates
     * this list.
     */
    ArrayList<MeditationLibraryEntry> mMeditationLibrary;
    /**
     * Holds the videoId of the scene now playing and is null until the first pick.
     */
    private String mCurrentScene;
    private ActivityMeditationOnDemandBinding binding;

    /**
     * Holds the decoded response body: the JSON "meditation_library" array is bound to the field
     * below.
     */
    private static class MeditationLibraryResponse {
        @JsonProperty("meditation_library")
        public ArrayList<MeditationLibraryEntry> meditationLibrary;
    }

    /**
     * Copies the scene's video, image, colour and flag fields from the library entry, and takes
     * the audio id, human text and URL from the chosen audio option.
     */
    private Meditation fromLibraryEntry(MeditationLibraryEntry meditationLibraryEntry, MeditationAudioInfo
            meditationAudioInfo) {
        Meditation rval = new Meditation();
        rval.ref = meditationLibraryEntry.ref;
        rval.videoId = meditationLibraryEntry.videoId;
        rval.preVideoId = meditationLibraryEntry.preVideoId;
        rval.audioId = meditationAudioInfo.audioId;
        rval.videoHumanText = meditationLibraryEntry.videoHumanText;
        rval.audioHumanText = meditationAudioInfo.humanText;
        rval.backgroundImageUrl750 = meditationLibraryEntry.backgroundImageUrl750;
        rval.backgroundImageUrl640 = meditationLibraryEntry.backgroundImageUrl640;
        rval.useBlackTimerIcon = meditationLibraryEntry.useBlackTimerIcon;
        rval.useDarkControlsColor = meditationLibraryEntry.useDarkControlsColor;
        rval.playAudioOnLoop = meditationLibraryEntry.playAudioOnLoop;
        // Set to true whatever the entry says, so every Meditation built here carries the
        // breathing overlay.
        rval.overlayBreathingExercise = true;
        rval.infoTextHexColor = meditationLibraryEntry.infoTextHexColor;

        rval.url640x1136 = meditationLibraryEntry.url640x1136;
        rval.url640x960 = meditationLibraryEntry.url640x960;
        rval.url750x1334 = meditationLibraryEntry.url750x1334;

        rval.preUrl640x1136 = meditationLibraryEntry.preUrl640x1136;
        rval.preUrl640x960 = meditationLibraryEntry.preUrl640x960;
        rval.preUrl750x1334 = meditationLibraryEntry.preUrl750x1334;
        rval.audioUrl = meditationAudioInfo.url;

        return rval;
    }

    /**
     * The throbber stays visible until one of the two callbacks hides it.
     */
    private void getMeditationLibrary() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<MeditationLibraryResponse>(
                "get_meditation_library",
                null,
                new SAHTTPDelegate<MeditationLibraryResponse>() {
                    @Override
                    public void requestSuccess(MeditationLibraryResponse response, int statusCode) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        mMeditationLibrary = response.meditationLibrary;
                        pickBreathingExercise();
                    }

                    @Override
                    public void requestFailed(FailureType type, String errorMessage, int statusCode, HashMap<String,
                            Object> extraData) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        // The dialog's retry calls this method again, which shows the throbber and
                        // sends a new request.
                        GenericNetworkFailureDialog.createDialog(
                                BreathingExerciseOnDemand.this, new FailureRetryHandler() {
                                    @Override
                                    public void retry() {
                                        getMeditationLibrary();
                                    }
                                }).show();
                    }
                }, 1, MeditationLibraryResponse.class, (Application) getApplication());
    }

    /**
     * Builds a candidate list and plays a random member of it, then wires the close and next
     * buttons to this pick.
     */
    private void pickBreathingExercise() {
        ArrayList<MeditationLibraryEntry> candidates = new ArrayList<>();
        if (mCurrentScene != null) {
            // Defines the cycle rain → autumn-leaves → river → meadow → rain, so when
            // "rr-loop-river" is playing the next scene is "rr-loop-meadow".
            Map<String, String> nextScene = new HashMap<>();
            nextScene.put("rr-loop-rain", "rr-loop-autumn-leaves");
            nextScene.put("rr-loop-autumn-leaves", "rr-loop-river");
            nextScene.put("rr-loop-river", "rr-loop-meadow");
            nextScene.put("rr-loop-meadow", "rr-loop-rain");
            String sceneId = nextScene.get(mCurrentScene);
            for (MeditationLibraryEntry libraryEntry : mMeditationLibrary) {
                if (sceneId.equals(libraryEntry.videoId)) {
                    candidates.add(libraryEntry);
                    // Stops at the first match, so this branch yields at most one candidate and
                    // the random pick below must return it.
                    break;
                }
            }
        } else {
            // On the first pick, every library entry whose videoId is one of these four becomes a
            // candidate, including repeats of the same videoId.
            ArrayList<String> videosToPlay = new ArrayList<>();
            videosToPlay.add("rr-loop-rain");
            videosToPlay.add("rr-loop-autumn-leaves");
            videosToPlay.add("rr-loop-river");
            videosToPlay.add("rr-loop-meadow");
            for (MeditationLibraryEntry libraryEntry : mMeditationLibrary) {
                if (videosToPlay.contains(libraryEntry.videoId)) {
                    candidates.add(libraryEntry);
                }
            }
        }
        // nextInt(size) returns an index from 0 to size-1. With one candidate it is always 0, and
        // the list must not be empty because nextInt needs a positive bound.
        MeditationLibraryEntry entry = candidates.get(new Random().nextInt(candidates.size()));
        // Recorded before playback so the next click advances from this scene.
        mCurrentScene = entry.videoId;
        // Only the first audio option of the entry is used, so the entry must have at least one.
        MeditationAudioInfo audioInfo = entry.audioOptions.get(0);
        Meditation meditation = fromLibraryEntry(entry, audioInfo);
        // Parsed from a fixed JSON literal on every pick. One breath cycle lasts 2.7 + 0.9 + 2.7 +
        // 0.9 = 7.2 seconds.
        meditation.breathingExerciseConfig = new SAMapper<MeditationBreathingExerciseConfig>().fromJSON(
                "{" +
                "\"intro_text\":\"Let's start by taking a few deep breaths together\"," +
                "\"intro_label_color\":\"#FFFFFF\"," +
                "\"intro_label_alpha\":0.9," +
                "\"intro_label_margin_top_percentage\":5," +
                "\"circle_color\":\"#1775a9\"," +
                "\"circle_alpha\":0.5," +
                "\"breath_in_text\":\"deep breath in\"," +
                "\"breath_out_text\":\"long breath out\"," +
                "\"breath_label_color\":\"#FFFFFF\"," +
                "\"breath_label_alpha\":0.85," +
                "\"breath_in_seconds\":2.7," +
                "\"breath_in_hold_seconds\":0.9," +
                "\"breath_out_seconds\":2.7," +
                "\"breath_out_hold_seconds\":0.9," +
                "\"label_fade_out_in_toggle_point_on_hold\":0.6," +
                "\"animation_fps\":60" +
                "}",
                MeditationBreathingExerciseConfig.class
        );
        // The view stays INVISIBLE from onCreate until the first scene is ready.
        binding.meditationView.setVisibility(View.VISIBLE);
        binding.meditationView.setBreathingExerciseConfig(meditation.breathingExerciseConfig);
        binding.meditationView.setVideoData(meditation);
        binding.meditationView.setCloseButtonEnabled(true);
        // Both listeners are set again on every pick, and each one replaces the previous listener.
        binding.meditationView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close cancels the view's downloads and stops the video before finishing. Next
                // only stops the video, because the new pick sets fresh data and starts playback.
                binding.meditationView.cancelAllDownloads();
                binding.meditationView.stopVideo();
                finish();
            }
        });
        binding.meditationView.setOnNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.meditationView.stopVideo();
                pickBreathingExercise();
            }
        });
        binding.meditationView.startVideo();
    }

    @Override
    public void onBackPressed() {
        // Stops playback before the default back handling closes the activity.
        binding.meditationView.stopVideo();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMeditationOnDemandBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Stays hidden until requestSuccess picks a scene.
        binding.meditationView.setVisibility(View.INVISIBLE);
        getMeditationLibrary();
    }
}
