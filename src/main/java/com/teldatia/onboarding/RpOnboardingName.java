/*
 * Asks for the user's name during onboarding and saves it to app config. It then sends it to the
 * server in a "save_name" request, with callbacks that do nothing, so the result never affects
 * navigation. When the network is available, an affirmation screen opens for a result after a
 * short delay, and only a DONE result moves on. Offline, the user goes straight to the desires
 * screen. Back is ignored when the screen was opened from the entry activity, and the keyboard is
 * raised shortly after each resume.
 */
package com.teldatia.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRpOnboardingNameBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

public class RpOnboardingName extends RRNoDrawActivity
{
    private ActivityRpOnboardingNameBinding binding;
    
    /**
     * Optional extra, so it may be null when the launching intent omits it. onBackPressed tests it
     * with Boolean.TRUE.equals so that null behaves like false.
     */
    @InjectExtra(value = "cameFromEntryActivity", optional = true)
    Boolean cameFromEntryActivity;

    /**
     * Request code matched in onActivityResult to recognise the affirmation screen's result.
     */
    private static int REQUEST_AFFIRMATION = 34;
    
    // Actions
    private void done()
    {
        // Trimmed first, so a name of only spaces counts as empty, and the tap or keyboard action
        // then does nothing.
        String name = binding.nameEdit.getText().toString().trim();
        if (name.isEmpty())
        {
            return;
        }

        app.conf().edit().putString("patient_name", name).apply();
        // The name and done flag are stored locally before the request, so neither depends on the
        // server accepting the name.
        app.conf().edit().putBoolean("kconf_recovery_path_onboarding_name_done", true).apply();

        ObjectNode payload = SAMapper.objectMapperInstance().createObjectNode();
        payload.put("patient_name", name);
        // Both callbacks are empty, so success and failure of the save are ignored and the user
        // proceeds either way.
        new SAHTTPRequest<>("save_name", payload, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int httpCode) {

            }

            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType, String errorMessage, int httpCode, HashMap<String, Object> errors) {

            }
        }, 1, EmptyResponse.class, app);

        if (app.isNetworkAvailable()) {
            // The affirmation screen opens after a 40 ms delay and is started for a result, so
            // navigation continues in onActivityResult rather than here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(RpOnboardingName.this, RpOnboardingAffirmation.class);
                    RpOnboardingName.this.startActivityForResult(intent, REQUEST_AFFIRMATION);
                    transitionPushVertical();

                }
            }, 40);
        } else {
            navigateNext();
        }

    }

    private void navigateNext() {

        // Sets the same done flag again on both the offline path and the affirmation path before
        // leaving.
        app.conf().edit().putBoolean("kconf_recovery_path_onboarding_name_done", true).apply();

        // Onwards and upwards!
        Intent intent = new Intent(RpOnboardingName.this, RpOnboardingDesires.class);
        startActivity(intent);
        transitionNone();
    }

    // Activity methods

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_AFFIRMATION) {

            // Any other result, such as the user backing out of the affirmation, leaves them on
            // this screen to try again.
            if (resultCode == RpOnboardingAffirmation.DONE) {
                navigateNext();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if (Boolean.TRUE.equals(cameFromEntryActivity))
        {
            return;
        }

        super.onBackPressed();
        transitionPopHorizontal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityRpOnboardingNameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's Done action submits just like the button. Returning true consumes
                // it, while other actions return false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    done();
                    return true;
                }
                return false;
            }
        });

        binding.doneButton.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                done();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Show the keyboard after a short delay
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs 200 ms after resume. It requests the keyboard implicitly for the name field
                // and then focuses it, so returning to the screen brings the keyboard back.
                InputMethodManager imm = (InputMethodManager)RpOnboardingName.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.nameEdit, InputMethodManager.SHOW_IMPLICIT);

                binding.nameEdit.requestFocus();
            }
        }, 200);
    }
}
