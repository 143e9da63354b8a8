/*
 * Onboarding variant of the account login screen. The parent AccountV2Login drives the login and
 * reaches this screen's views through the accessor overrides, which read from the binding built in
 * createBinding. After a successful login with no pending invites, noLinkInvitesAllDone checks for
 * a link code saved earlier by the link-code screen. With a code present, the user goes to the
 * invite prerequisites screen when their name or avatar is missing, otherwise straight to the
 * clinician terms with the code. Without a code, the user moves on to check-in reminder times.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.teldatia.R;
import com.teldatia.accountv2.AccountV2Login;
import com.teldatia.databinding.ActivityRpOnboardingLoginViewBinding;
import com.teldatia.jsonmapped.LoginResponse;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;

public class RpOnboardingLogin extends AccountV2Login
{
    private ActivityRpOnboardingLoginViewBinding binding;

    // Actions

    private void linkCodeInvite()
    {
        // Builds a fresh, non-accept invite from the saved link code. The message and physician
        // name are empty, and the existing-code and email maps are empty too.
        Intent intent = new Intent(RpOnboardingLogin.this, RpOnboardingClinicianLinkTOS.class);
        HashMap<String, String> inviteData = new HashMap<>();
        inviteData.put("link_code", app.conf().getString("ONBOARDING_LINK_CODE", ""));
        inviteData.put("custom_message", "");
        inviteData.put("physician_name", "");
        intent.putExtra("inviteData", inviteData);
        intent.putExtra("isAcceptWorkflow", Boolean.FALSE); // It is not an accept workflow
        intent.putExtra("existingLinkCodes", new HashMap<String, Boolean>()); // Empty is fine
        intent.putExtra("existingLinkPhysicianEmails", new HashMap<String, Boolean>()); // Empty is fine
        startActivity(intent);
        transitionPushHorizontal();
    }

    private void linkInviteFlow(int avatarId)
    {
        String patientName = app.conf().getString("patient_name", null);
        String patientEmail = app.conf().getString("patient_email", null);
        // Only avatar IDs above 1 count as a chosen avatar. For example, 0 or 1 send the user to
        // the prerequisites screen.
        boolean patientAvatarSet = avatarId > 1;

        // A missing or blank name, or an unset avatar, routes to the prerequisites screen first.
        // Only when both are present does it go directly to the terms screen.
        if (patientName == null || patientName.trim().length() == 0 || !patientAvatarSet)
        {
            Intent intent = new Intent(RpOnboardingLogin.this, RpOnboardingInviteClinicianPreReqs.class);
            intent.putExtra("existingLinkCodes", new HashMap<String, Boolean>());
            intent.putExtra("existingLinkPhysicianEmails", new HashMap<String, Boolean>());

            // The avatar ID is passed along only when it counts as set, so the prerequisites
            // screen receives no avatarId extra for 0 or 1.
            if (patientAvatarSet)
            {
                intent.putExtra("avatarId", avatarId);
            }

            startActivity(intent);
            transitionPushHorizontal();
        }
        else
        {
            linkCodeInvite();
        }
    }

    // AccountV2Login overrides

    @Override
    protected void createBinding()
    {
        // onCreate below uses binding right after super.onCreate returns, so this must have been
        // called by the parent during its onCreate.
        binding = ActivityRpOnboardingLoginViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected MaterialEditText emailAddressEdit()
    {
        return binding.emailAddressEdit;
    }

    @Override
    protected Button forgotPasswordButton()
    {
        return binding.forgotPasswordButton;
    }

    @Override
    protected MaterialEditText passwordEdit()
    {
        return binding.passwordEdit;
    }

    @Override
    protected Button loginButton()
    {
        return binding.loginButton;
    }

    @Override
    protected View throbber()
    {
        return binding.throbber.throbber;
    }

    @Override
    protected Class linkInviteAcceptOrRejectClass()
    {
        return RpOnboardingLinkInviteAcceptOrReject.class;
    }

    @Override
    protected void customOverrideTransition()
    {
        transitionPushHorizontal();
    }

    @Override
    protected void noLinkInvitesAllDone(LoginResponse response)
    {
        String linkCode = app.conf().getString("ONBOARDING_LINK_CODE", null);

        // Requires more than 3 characters. The link-code screen only stores 4- or 5-character
        // codes, and its back press removes the key, which yields null here.
        if (linkCode != null && linkCode.length() > 3)
        {
            linkInviteFlow(response.avatarId);
        }
        else
        {
            // Nothing else to show - move them onwards
            Intent intent = new Intent(this, RpOnboardingCheckinReminderTimes.class);
            startActivity(intent);
            transitionPushHorizontal();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        transitionPopHorizontal();
   }


    // Activity methods

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Applied after super.onCreate so these colors override whatever the parent set on the
        // same fields.
        binding.emailAddressEdit.setMetTextColor(ContextCompat.getColor(this, R.color.all_white));
        binding.passwordEdit.setMetTextColor(ContextCompat.getColor(this, R.color.all_white));
        binding.emailAddressEdit.setFloatingLabelTextColor(ContextCompat.getColor(this, R.color.all_white));
        binding.passwordEdit.setFloatingLabelTextColor(ContextCompat.getColor(this, R.color.all_white));

        binding.toolbarLayout.toolbar.setVisibility(View.GONE);
        binding.onboardingHeading.setVisibility(View.VISIBLE);
    }

    @Override
    public String screenName()
    {
        return "OnboardingLogin";
    }
}
