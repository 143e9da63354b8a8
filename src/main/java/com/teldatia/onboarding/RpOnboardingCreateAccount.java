/*
 * Reuses the AccountV2Create account form for onboarding. It routes the security-questions step to
 * the onboarding version and restyles the form to match the onboarding screens. The restyling runs
 * after super.onCreate because it works on the inherited binding and toolbar views.
 */
package com.teldatia.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teldatia.R;
import com.teldatia.accountv2.AccountV2Create;

public class RpOnboardingCreateAccount extends AccountV2Create {

    @Override
    protected Class pickSecurityQuestionsClass() {
        return RpOnboardingPickSecurityQuestions.class;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopHorizontal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The form is restyled for the onboarding background: field text and floating labels use
        // primary_background_color, and hints use white_54.
        binding.forceCreateLabel.setVisibility(View.GONE);
        binding.emailAddressEdit.setMetTextColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.passwordEdit.setMetTextColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.repeatPasswordEdit.setMetTextColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.emailAddressEdit.setFloatingLabelTextColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.passwordEdit.setFloatingLabelTextColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.repeatPasswordEdit.setFloatingLabelTextColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.emailAddressEdit.setMetHintTextColor(ContextCompat.getColor(this, R.color.white_54));
        binding.passwordEdit.setMetHintTextColor(ContextCompat.getColor(this, R.color.white_54));
        binding.repeatPasswordEdit.setMetHintTextColor(ContextCompat.getColor(this, R.color.white_54));
        // With the toolbar hidden, the onboarding heading is shown in its place.
        toolbar.setVisibility(View.GONE);
        binding.mainContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_list_headers));
        binding.onboardingHeading.setVisibility(View.VISIBLE);
        // Only the top padding changes, and integer division halves it, so 32 becomes 16 and 33
        // becomes 16. Left, right and bottom padding stay the same.
        binding.innerContainer.setPadding(binding.innerContainer.getPaddingLeft(), binding.innerContainer.getPaddingTop()/2, binding.innerContainer.getPaddingRight(), binding.innerContainer.getPaddingBottom());
    }

    @Override
    public String screenName() {
        // Onboarding screen name, separate from the base account screen; this package passes
        // screenName() to its analytics events.
        return "OnboardingCreateAccount";
    }
}
