/*
 * Shows an affirmation screen. It reads an HTML asset into a web view and greets the patient with
 * the name stored in the app configuration. The next button finishes with result DONE. When
 * launched with cameFromEntryActivity set to true, back presses are swallowed so the user cannot
 * leave this screen backwards.
 */
package com.teldatia.onboarding;

import android.os.Bundle;
import android.view.View;

import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRpOnboardingAffirmationBinding;
import com.teldatia.util.DarkWebViewHelper;
import com.teldatia.util.OnSingleClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class RpOnboardingAffirmation extends RRNoDrawActivity {
    /**
     * Result code that next() reports to the launching activity when the user continues.
     */
    public static int DONE = 3;
    @InjectExtra(value = "cameFromEntryActivity", optional = true)
    Boolean cameFromEntryActivity;
    private ActivityRpOnboardingAffirmationBinding binding;

    @Override
    public void onBackPressed() {
        // Boolean.TRUE.equals treats a missing optional extra (null) as false, so back only stays
        // blocked when the extra was explicitly true.
        if(Boolean.TRUE.equals(cameFromEntryActivity)) {
            return;
        }

        super.onBackPressed();
        transitionPopVertical();
    }

    private void next() {
        // The result has to be set before finish() so that it is delivered to the caller.
        setResult(DONE);
        finish();
        transitionPopVertical();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRpOnboardingAffirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("");

        InputStream is;
        StringBuilder builder = new StringBuilder();

        try {
            is = getAssets().open("rp_onboarding_affirmation.html");
            BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            String line;
            // readLine drops line terminators, so the lines are appended without separators into
            // one HTML string.
            while((line = in.readLine()) != null) {
                builder.append(line);
            }

            in.close();
        }
        catch (Exception e) {
            // show whatever was read so far
        }

        // With no stored name this falls back to an empty string, and the caption then ends with
        // the comma and a trailing space.
        String patientName = app.conf().getString("patient_name", "");

        binding.captionLabel.setText(
                String.format("A big high five for taking the step to use Recovery Path, %s", patientName)
        );

        DarkWebViewHelper.darkenIfNeeded(this, binding.webView);

        // Whatever the builder holds is loaded, including an empty string if the asset could not
        // be opened.
        binding.webView.loadData(builder.toString(),"text/html","UTF-8");

        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                next();
            }
        });
    }
}
