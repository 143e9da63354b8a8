/*
 * Closes this part of onboarding. The next button marks both this step and the whole onboarding as
 * complete, logs an analytics event, and opens the home activity chosen by the build flavor. Back
 * presses do nothing when the activity was launched with cameFromEntryActivity true.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRpOnboardingCheckinReminderTimesBinding;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.analytics.RRAnalytics;

public class RpOnboardingCheckinReminderTimes extends RRNoDrawActivity {
    @InjectExtra(value = "cameFromEntryActivity", optional = true)
    Boolean cameFromEntryActivity;
    private ActivityRpOnboardingCheckinReminderTimesBinding binding;

    private void next() {
        app.conf().edit().putBoolean("kconf_recovery_path_onboarding_checkin_reminder_times_done", true).apply();
        RRAnalytics.event(screenName(), "Clicked", "Done", "FFephoo3");
        // The overall completion flag is saved before leaving for the home screen.
        app.conf().edit().putBoolean("RP_ONBOARD_COMPLETE", true).apply();

        // The home activity class is not fixed; it comes from the flavor configuration.
        Class home = FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME);

        Intent intent = new Intent(this, home);
        intent.putExtra("allowBack", Boolean.FALSE);
        // FLAG_ACTIVITY_CLEAR_TOP: if the home activity is already in the task, the activities
        // above it are finished and that instance is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // The screen switches without a transition animation.
        transitionNone();

    }

    @Override
    public void onBackPressed() {
        if(Boolean.TRUE.equals(cameFromEntryActivity)) {
            return;
        }

        super.onBackPressed();
        transitionPopHorizontal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRpOnboardingCheckinReminderTimesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("");

        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                next();
            }
        });
    }
}
