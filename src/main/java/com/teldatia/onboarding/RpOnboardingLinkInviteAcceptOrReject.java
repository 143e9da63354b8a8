/*
 * Adapts the shared link-invite accept/reject screen for onboarding. It restyles the parent's
 * layout, disables back, and uses horizontal push transitions. It supplies the onboarding versions
 * of the clinician terms and invite prerequisite screens, so the parent's navigation stays inside
 * onboarding. A rejected invite sends the user on to choosing check-in reminder times.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.teldatia.R;
import com.teldatia.jsonmapped.LinkData;
import com.teldatia.linking.LinkInviteAcceptOrReject;

public class RpOnboardingLinkInviteAcceptOrReject extends LinkInviteAcceptOrReject
{
    @Override
    public String screenName()
    {
        return "OnboardingLinkInviteAcceptOrReject";
    }

    @Override
    protected void customOverrideTransition()
    {
        transitionPushHorizontal();
    }

    /**
     * Left empty so the user cannot back out of the invite decision during onboarding.
     */
    @Override
    public void onBackPressed()
    {
        // No back button!
    }

    /**
     * After a rejection there is no further link step, so the user continues to the check-in
     * reminder setup.
     */
    @Override
    protected void rejectCompleted(LinkData linkData)
    {
        // Nothing else to show - move them onwards
        Intent intent = new Intent(this, RpOnboardingCheckinReminderTimes.class);
        startActivity(intent);
        transitionPushHorizontal();
    }

    @Override
    protected Class clinicianLinkTOSClass()
    {
        return RpOnboardingClinicianLinkTOS.class;
    }

    @Override
    protected Class inviteClinicianPreReqsClass()
    {
        return RpOnboardingInviteClinicianPreReqs.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Restyling happens after super.onCreate because the parent creates binding and sets the
        // original colors and visibility there.
        super.onCreate(savedInstanceState);

        // Restyle what the parent has set.

        binding.toolbarLayout.toolbar.setVisibility(View.GONE);
        binding.messageToTextView.setVisibility(View.GONE);
        binding.headerBox.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.mainContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color_list_headers));

        binding.messageFromLabel.setTextColor(ContextCompat.getColor(this, R.color.white_alpha_90));
        binding.messageFromTextView.setTextColor(ContextCompat.getColor(this, R.color.black_75));
        binding.nameLabel.setTextColor(ContextCompat.getColor(this, R.color.primary_background_color));
        binding.timeAgoLabel.setTextColor(ContextCompat.getColor(this, R.color.white_54));

        // Override these label colors
        binding.clinicNameLabel.setTextColor(ContextCompat.getColor(this, R.color.white_alpha_90));
        binding.linkCodeLabel.setTextColor(ContextCompat.getColor(this, R.color.white_alpha_90));

        // Bigger height in this variant

        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics());
        // The header is set to 100 dp converted to pixels for the current screen density. For
        // example, at density 2.0 this gives 200.0, stored as 200 after the int cast below
        // truncates any fraction.
        ViewGroup.LayoutParams params = binding.headerBox.getLayoutParams();
        params.height = (int)height;
        binding.headerBox.setLayoutParams(params);
    }
}
