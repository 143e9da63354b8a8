/*
 * Plays one Meditation passed in the launching Intent and reports to the server that it was
 * watched. onCreate configures the view from that extra and relabels the next button as "close",
 * so tapping it stops the video and finishes the activity. The activity is its own delegate for
 * the "meditation_watched" request, and both callbacks leave the result unused.
 */
package com.teldatia.meditation;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.databinding.ActivityMeditationBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.Meditation;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class MeditationActivity extends AppCompatActivity implements SAHTTPDelegate<EmptyResponse> {

    /**
     * Intent extra key. The caller must put a Meditation here before launching, because onCreate
     * reads it straight away.
     */
    public static final String MEDITATION_EXTRA = "meditation_extra";
    private ActivityMeditationBinding binding;

    private Meditation getMeditation() {
        // Reads the extra from the Intent again on every call; the value is not cached.
        return getIntent().getParcelableExtra(MEDITATION_EXTRA);
    }

    private void setWatched() {
        ObjectNode params = new ObjectMapper().createObjectNode();
        params.put("ref", getMeditation().ref);
        // Formats local time to the second with no zone offset. Locale.US keeps the digits ASCII
        // on any device locale.
        params.put("local_time_stamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        new SAHTTPRequest<EmptyResponse>(
                "meditation_watched",
                params,
                this,
                0,
                EmptyResponse.class,
                (Application) getApplication()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMeditationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.meditationView.setBreathingExerciseConfig(getMeditation().breathingExerciseConfig);
        binding.meditationView.setVideoData(getMeditation());
        // The next button becomes the exit: its listener below stops the video and finishes the
        // activity.
        binding.meditationView.setNextButtonText(getString(R.string.close));
        binding.meditationView.setOnNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.meditationView.stopVideo();
                finish();
            }
        });
        binding.meditationView.startVideo();
        // Runs once on each onCreate, so the watched report is sent again whenever the activity is
        // created again.
        setWatched();
    }

    @Override
    public void onBackPressed() {
        binding.meditationView.stopVideo();
        super.onBackPressed();
    }

    /**
     * Both callbacks are empty, so neither success nor failure of the watched report changes
     * anything on screen.
     */
    @Override
    public void requestSuccess(EmptyResponse response, int statusCode) {

    }

    @Override
    public void requestFailed(FailureType type, String errorMessage, int statusCode, HashMap<String, Object> extraData) {

    }
}
