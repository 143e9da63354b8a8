package com.teldatia.onboarding;

import android.content.Intent;

import com.teldatia.accountv2.AccountV2AnswersForSecurityQuestions;

import java.util.HashMap;

/**
 * After the answers are saved, onboarding links the code entered earlier, or goes on to the
 * reminder times.
 */
public class RpOnboardingAnswersForSecurityQuestions extends AccountV2AnswersForSecurityQuestions {
    @Override
    protected void answersSaved() {
        String linkCode = app.conf().getString("ONBOARDING_LINK_CODE", null);
        Intent intent;
        if (linkCode != null && linkCode.length() > 3) {
            intent = new Intent(this, RpOnboardingInviteClinicianPreReqs.class);
            intent.putExtra("existingLinkCodes", new HashMap<String, Boolean>());
            intent.putExtra("existingLinkPhysicianEmails", new HashMap<String, Boolean>());
        } else {
            intent = new Intent(this, RpOnboardingCheckinReminderTimes.class);
        }
        startActivity(intent);
        transitionPushHorizontal();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled during onboarding.
    }
}
