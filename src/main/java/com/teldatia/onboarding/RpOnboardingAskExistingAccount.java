/*
 * Asks whether the user already has an account. Either answer first records in the configuration
 * that the question was answered, then pushes the next screen: login for yes, name entry for no.
 * The activity is not finished, so backing out of the next screen returns here.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityRpOnboardingAskExistingAccountBinding;
import com.teldatia.util.OnSingleClickListener;

public class RpOnboardingAskExistingAccount extends RRNoDrawActivity {

    private ActivityRpOnboardingAskExistingAccountBinding binding;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopHorizontal();
    }

    private void yesClicked() {
        // The done flag is written in both branches before navigating, so the question counts as
        // answered whichever path is taken; apply() saves in the background.
        app.conf().edit().putBoolean("kconf_recovery_path_onboarding_ask_existing_account_done", true).apply();
        startActivity(new Intent(this, RpOnboardingLogin.class));
        transitionPushHorizontal();
    }

    private void noClicked() {
        app.conf().edit().putBoolean("kconf_recovery_path_onboarding_ask_existing_account_done", true).apply();
        // No account yet, so the flow goes to name entry instead of login.
        startActivity(new Intent(this, RpOnboardingName.class));
        transitionPushHorizontal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRpOnboardingAskExistingAccountBinding.inflate(getLayoutInflater());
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
    }
}
