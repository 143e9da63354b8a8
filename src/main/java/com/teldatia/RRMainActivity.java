package com.teldatia;

import android.content.Intent;
import android.os.Bundle;

import com.teldatia.onboarding.RpOnboardingAskUsedAppBefore;

/**
 * The launcher: opens the home once onboarding is complete, otherwise the first onboarding
 * screen, and finishes.
 */
public class RRMainActivity extends RRBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (app.conf().getBoolean("RP_ONBOARD_COMPLETE", false)) {
            intent = new Intent(this, FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME));
            intent.putExtra("allowBack", Boolean.FALSE);
        } else {
            intent = new Intent(this, RpOnboardingAskUsedAppBefore.class);
            intent.putExtra("cameFromEntryActivity", true);
        }
        startActivity(intent);
        finish();
    }
}
