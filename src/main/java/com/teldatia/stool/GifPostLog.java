/*
 * After a log, shows an animated image whose URL comes from the launching intent. Next asks the
 * server action named in the intent extra "get_next_gif_action" for another URL. Network failures
 * offer a retry, and Done closes with a vertical pop transition.
 */
package com.teldatia.stool;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.jsonmapped.SimpleResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;

import java.util.HashMap;

/**
 * After a log: shows a gif ("first_gif_url"); Next asks "get_next_gif_action" for another one.
 */
public class GifPostLog extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_post_log);
        // Title, first URL and next-gif action all come from intent extras set by the caller.
        setupActivity(getIntent().getStringExtra("screen_title"));
        showGif(getIntent().getStringExtra("first_gif_url"));
        findViewById(R.id.nextButton).setOnClickListener(v -> nextGif());
        findViewById(R.id.doneButton).setOnClickListener(v -> {
            finish();
            transitionPopVertical();
        });
    }

    private void showGif(String url) {
        // A null URL leaves the current image as it is.
        if (url != null) {
            Glide.with(this).load(url).into((ImageView) findViewById(R.id.gifImage));
        }
    }

    private void nextGif() {
        // The action name is read from the intent on every tap, and no request body is sent.
        new SAHTTPRequest<>(getIntent().getStringExtra("get_next_gif_action"), null, new SAHTTPDelegate<SimpleResponse>() {
            @Override
            public void requestSuccess(SimpleResponse response, int requestId) {
                showGif(response.getString("url"));
            }

            @Override
            public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
                // A retry calls nextGif() again, issuing a fresh request.
                genericNetworkFailureWithRetry(failureType, () -> nextGif());
            }
        }, 0, SimpleResponse.class, app);
    }
}
