/*
 * Asks whether the user has used the app before. Yes goes straight to name entry, and no goes to
 * the existing-account question. Both answers record a done flag and switch screens without
 * animation. onCreate also starts loading an image in a web view that is never added to the
 * layout, and onDestroy releases that view. Five taps on the header open the development settings.
 * Back is blocked when the activity is launched with cameFromEntryActivity true.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRpOnboardingAskUsedAppBeforeBinding;
import com.teldatia.settings.SettingsDevelopment;
import com.teldatia.util.OnSingleClickListener;

public class RpOnboardingAskUsedAppBefore extends RRNoDrawActivity {

    @InjectExtra(value = "cameFromEntryActivity", optional = true)
    Boolean cameFromEntryActivity;
    private ActivityRpOnboardingAskUsedAppBeforeBinding binding;
    /**
     * Counts header taps. It resets to zero each time the settings open, so taps five, ten,
     * fifteen and so on each open them.
     */
    private int mEasterEggClicks = 0;
    private WebView customWebView;

    @Override
    protected void onDestroy() {
        // WebView.destroy releases the view's resources. Clearing the field keeps a second destroy
        // from being attempted.
        if (customWebView != null) {
            customWebView.destroy();
            customWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(Boolean.TRUE.equals(cameFromEntryActivity)) {
            return;
        }

        super.onBackPressed();
        transitionPopHorizontal();
    }

    private void yesClicked() {
        app.conf().edit().putBoolean("kconf_recovery_path_onboarding_ask_used_app_before_done", true).apply();
        // A returning user skips the account question and goes directly to name entry.
        startActivity(new Intent(this, RpOnboardingName.class));
        transitionNone();
    }

    private void noClicked() {
        app.conf().edit().putBoolean("kconf_recovery_path_onboarding_ask_used_app_before_done", true).apply();
        // A new user is asked next whether an account already exists.
        startActivity(new Intent(this, RpOnboardingAskExistingAccount.class));
        transitionNone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRpOnboardingAskUsedAppBeforeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("");

        binding.noButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                noClicked();
            }
        });

        binding.yesButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                yesClicked();
            }
        });

        // preload the motivational image in an off-screen web view
        customWebView = new WebView(this);
        customWebView.loadUrl("https://media.example/motivational_images/1104.gif");

        // five taps on the header open the development settings
        binding.headerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEasterEggClicks++;
                // Example: the fifth tap raises the count to 5, which reaches the threshold, so
                // the count goes back to 0 and the settings screen opens.
                if(mEasterEggClicks >= 5) {
                    mEasterEggClicks = 0;
                    Intent intent = new Intent(RpOnboardingAskUsedAppBefore.this, SettingsDevelopment.class);
                    startActivity(intent);
                    transitionPushVertical();
                }

            }
        });
    }
}
