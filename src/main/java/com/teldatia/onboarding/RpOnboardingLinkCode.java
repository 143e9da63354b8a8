/*
 * Collects a clinician link code during onboarding and accepts it only when it is 4 or 5
 * characters long. A valid code is shown in a confirmation dialog. "Looks good" saves it under
 * ONBOARDING_LINK_CODE and opens RpOnboardingNeedAccount, while "Change" returns focus to the
 * field. Pressing back removes any saved code, so later onboarding screens that read that key do
 * not see a stale value.
 */
package com.teldatia.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.RRBaseActivity;
import com.teldatia.databinding.ActivityOnboardingLinkCodeBinding;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.analytics.RRAnalytics;

public class RpOnboardingLinkCode extends RRBaseActivity
{
    private ActivityOnboardingLinkCodeBinding binding;

    private void doneClicked()
    {
        RRAnalytics.event(screenName(), "Clicked", "Done", "ieGee3ui");

        // Length is the only check, with no trimming. For example, "1234" and "12345" pass, while
        // "123", "123456" and "12 3" plus spaces of the wrong length fail.
        if (!isValidLinkCode(binding.linkCodeEdit.getText().toString()))
        {
            RRAnalytics.event(screenName(), "ValidationFailed", "LinkCodeNotCorrectLength", "zeikoh8U");
            binding.linkCodeEdit.setError(getString(R.string.enter_link_code_error));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(RpOnboardingLinkCode.this);
        builder.setCancelable(true);
        // Shows the entered code itself as the dialog message, so the user can confirm it before
        // it is stored.
        builder.setMessage(binding.linkCodeEdit.getText());
        builder.setTitle(getString(R.string.does_the_link_code_look_right));
        builder.setPositiveButton(R.string.looks_good, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                RRAnalytics.event(screenName(), "Clicked", "LooksGood", "ia0aiLee");

                // The code is persisted only on confirmation. Dismissing the dialog or choosing
                // Change stores nothing.
                RpOnboardingLinkCode.this.app.conf().edit().putString("ONBOARDING_LINK_CODE", binding.linkCodeEdit.getText().toString()).apply();

                Intent intent = new Intent(RpOnboardingLinkCode.this, RpOnboardingNeedAccount.class); // Don't pass any data through
                RpOnboardingLinkCode.this.startActivity(intent);
                RpOnboardingLinkCode.this.transitionPushHorizontal();
            }
        });

        builder.setNeutralButton(R.string.change, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                RRAnalytics.event(screenName(), "Clicked", "Change", "ooqu7aeW");

                // Makes the field touch-focusable again and focuses it, so the user can edit the
                // code straight away.
                binding.linkCodeEdit.setFocusableInTouchMode(true);
                binding.linkCodeEdit.requestFocus();
            }
        });

        AlertDialog dialog = builder.create();
        // The dialog is shown first so its views exist when the message is centered just after.
        dialog.show();

        // Center the message text
        centerDialogMessage(dialog);
    }

    private boolean isValidLinkCode(String code)
    {
        return (code.length() == 4 || code.length() == 5);
    }

    @Override
    public String screenName()
    {
        return "OnboardingLinkCode";
    }

    @Override
    public void onBackPressed()
    {
        // Clears the saved code before leaving. RpOnboardingLogin later decides on the link flow
        // from this key, so a code abandoned here must not linger.
        this.app.conf().edit().remove("ONBOARDING_LINK_CODE").apply();
        super.onBackPressed();
        transitionPopHorizontal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityOnboardingLinkCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Focuses the code field and asks for the soft keyboard implicitly, so entry can start
        // without a tap.
        binding.linkCodeEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.linkCodeEdit, InputMethodManager.SHOW_IMPLICIT);

        binding.doneButton.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                doneClicked();
            }
        });
    }
}
