/*
 * Onboarding variant of the security-question picker. It points the next step at the onboarding
 * answers screen and disables back. It also restyles the parent's layout and rebinds the list with
 * a white-text multiple-choice row layout over the parent's securityQuestions.
 */
package com.teldatia.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.teldatia.R;
import com.teldatia.accountv2.AccountV2PickSecurityQuestions;

public class RpOnboardingPickSecurityQuestions extends AccountV2PickSecurityQuestions
{
    @Override
    public String screenName()
    {
        return "OnboardingPickSecurityQuestions";
    }

    @Override
    protected Class answersForSecurityQuestionsClass()
    {
        return RpOnboardingAnswersForSecurityQuestions.class;
    }

    @Override
    public void onBackPressed()
    {
        // Back is disabled during onboarding.
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding.infoText.setTextColor(ContextCompat.getColor(this, R.color.white_text_color));
        binding.toolbarLayout.toolbar.setVisibility(View.GONE);
        binding.mainContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_list_headers));
        binding.onboardingHeading.setVisibility(View.VISIBLE);

        // Replaces the adapter set by the parent so the same questions use the white-text
        // multiple-choice rows. This relies on securityQuestions being filled by the end of
        // super.onCreate.
        binding.listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_multiple_choice_white, securityQuestions));
        // Removes list dividers by clearing the drawable and setting their height to 0.
        binding.listView.setDivider(null);
        binding.listView.setDividerHeight(0);
    }
}
