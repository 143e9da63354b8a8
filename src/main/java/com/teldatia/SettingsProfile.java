/*
 * Shows and edits the user's profile, restores each field from app preferences on create and saves
 * it whenever a text field loses focus, the gender choice changes or the screen pauses. Each save
 * writes the values back to preferences, then posts them as a form to the server through
 * SubmitTask, whose result selects saveSuccess or saveFailed. Avatar and marketing-consent screens
 * are started for a result that onActivityResult applies. The resync button deletes local log data
 * and runs a server sync, and syncFinished retries it on failure. For Europe hosting it also shows
 * the data-request button and fetches the marketing-consent status.
 */
package com.teldatia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.accountv2.GDPRDataRequest;
import com.teldatia.databinding.SettingsProfileBinding;
import com.teldatia.db.BaseModel;
import com.teldatia.db.Meal;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.GDPRHasMarketingConsent;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.Http;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.SyncWithServer;
import com.teldatia.util.BasicNameValuePair;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

public class SettingsProfile extends RRNoDrawActivity implements SyncWithServer.SyncDelegateActivity {
    private static final int AVATAR_REQUEST_CODE = 1444;
    private static final int MARKETING_CONSENT_REQUEST_CODE = 1324;

    private SettingsProfileBinding binding;

    /**
     * Shared by all four text fields, so leaving any one of them saves the whole profile, not just
     * that field.
     */
    private View.OnFocusChangeListener saveListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus == false) {
                save();
            }
        }
    };

    /**
     * Counts failed sync attempts since the last resync; syncFinished compares it with 3.
     */
    private int syncRetryCount = 0;

    /**
     * Returns the tag of the checked button, which is what gets stored in preferences and later
     * matched by setRadioButtonChecked in onCreate. Returns an empty string when nothing is
     * checked (id -1), and throws if the checked id cannot be found in this activity's views.
     */
    private String getCheckedTag(RadioGroup rg) {
        int radioButtonID = rg.getCheckedRadioButtonId();
        if (radioButtonID == -1) { return ""; }
        View radioButton = findViewById(radioButtonID);
        if (radioButton==null) {
            throw new IllegalStateException("Find view from getCheckedTag is null");
        }
        return (String) radioButton.getTag();
    }

    /**
     * Fills in the consent text from the server; on failure nothing happens, so the container
     * stays hidden as onCreate left it.
     */
    private void getMarketingConsentStatus() {
        new SAHTTPRequest<GDPRHasMarketingConsent>(
                "get_gdpr_has_marketing_consent",
                null,
                new SAHTTPDelegate<GDPRHasMarketingConsent>() {
                    @Override
                    public void requestSuccess(GDPRHasMarketingConsent payload, int statusCode) {
                        binding.marketingConsentContainer.setVisibility(View.VISIBLE);
                        if (payload.hasMarketingConsent) {
                            binding.marketingConsentValue.setText(R.string.consented);
                        }
                        else {
                            binding.marketingConsentValue.setText(R.string.no_consent);
                        }
                    }

                    @Override
                    public void requestFailed(FailureType failureType, String message, int statusCode, HashMap<String, Object> errorPayload) {
                    }
                },
                1,
                GDPRHasMarketingConsent.class,
                app
        );
    }

    /**
     * Raw server reply from the last save, written on the background thread by SubmitTask.
     */
    protected String response = "";
    /**
     * Posts the profile form off the main thread and maps the plain-text reply to a status: 1 for
     * "success", 2 for "success|web_login_email_sent", and 0 for anything else, a null reply or a
     * wrong parameter count.
     */
    private class SubmitTask extends AsyncTask<Object, Void, Integer> {
        @Override
        protected Integer doInBackground(Object... params) {
            if(params.length != 2) {
                return 0;
            }

            String url = (String) params[0];

            @SuppressWarnings("unchecked")
            ArrayList<BasicNameValuePair> postValues =
                    (ArrayList<BasicNameValuePair>) params[1];

            response =
                    Http.getInstance().postFormBody(url, postValues);

            if(response != null) {
                if("success".equals(response)) {
                    return 1;
                }
                else if(response.equals("success|web_login_email_sent")) {
                    return 2;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Any status above 0 counts as a success, and only status 2 means a confirmation email
            // went out.
            if(status > 0) {
                saveSuccess(status == 2);
            }
            else {
                saveFailed();
            }
        }
    }

    /**
     * Each call both saves locally and posts to the server, so focus changes, gender changes and
     * onPause can each send a request.
     */
    private void save() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(RRMainActivity.INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(binding.firstName.getWindowToken(), 0);
        methodManager.hideSoftInputFromWindow(binding.lastName.getWindowToken(), 0);
        methodManager.hideSoftInputFromWindow(binding.age.getWindowToken(), 0);

        String name = binding.firstName.getText().toString().trim();
        String lastName = binding.lastName.getText().toString().trim();
        String location = binding.location.getText().toString().trim();
        String age = binding.age.getText().toString().trim();

        // Starts as "-" and each ternary overrides it only when its button is the checked one;
        // since at most one id matches, a group with nothing checked sends "-".
        String gender = "-";
        gender = binding.genderMaleFemale.getCheckedRadioButtonId() == R.id.genderMaleFemale_Female
                ? "F" : gender;
        gender = binding.genderMaleFemale.getCheckedRadioButtonId() == R.id.genderMaleFemale_Male
                ? "M" : gender;
        gender = binding.genderMaleFemale.getCheckedRadioButtonId() == R.id.genderMaleFemale_NonBinary
                ? "NB" : gender;

        SharedPreferences.Editor e = app.conf().edit();
        e.putString("patient_name", name);
        e.putString("patient_last_name", lastName);
        e.putString("patient_location", location);
        e.putString("patient_age", age);
        // Preferences keep the button tag so onCreate can restore the selection, while the server
        // gets the short letter code built above.
        e.putString("patient_gender_tag", getCheckedTag(binding.genderMaleFemale));
        e.apply();

        // A stored avatar id of 1 is sent to the server as -1, just as a missing id is; for
        // example, stored 1 posts "avatar_id=-1", stored 4 posts "4".
        int avatarId = app.conf().getInt("patient_avatar_id", -1);
        avatarId = avatarId == 1 ? -1 : avatarId;

        ArrayList<BasicNameValuePair> postVars = new ArrayList<BasicNameValuePair>();
        postVars.add(new BasicNameValuePair("account_v2_device_uuid", app.accountV2DeviceUuid() ));
        postVars.add(new BasicNameValuePair("account_v2_long_lived_secret",app.accountV2LongLivedSecret()));
        postVars.add(new BasicNameValuePair("name", name));
        postVars.add(new BasicNameValuePair("last_name", lastName));
        postVars.add(new BasicNameValuePair("age", age));
        postVars.add(new BasicNameValuePair("location", location));
        postVars.add(new BasicNameValuePair("gender", gender));
        postVars.add(new BasicNameValuePair("avatar_id", Integer.toString(avatarId)));
        postVars.add(new BasicNameValuePair("version_2", Integer.toString(1)));

        new SubmitTask().execute(app.serverBaseUrl() + "/save_profile_settings", postVars);
    }

    private void saveFailed() {
        binding.throbber.throbber.setVisibility(View.GONE);

        // The failure dialog's retry action runs the full save again, which writes preferences
        // again and posts a new request.
        safeShowDialog(GenericNetworkFailureDialog.createDialog(this, () -> {
            save();
        }));
    }

    private void saveSuccess(boolean emailSent) {
        binding.throbber.throbber.setVisibility(View.GONE);

        // Status 2 from SubmitTask is the only case that shows this dialog; a plain success just
        // hides the throbber.
        if(emailSent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.you_have_been_sent_a_confirmation));
            builder.setTitle(getString(R.string.email_sent));
            builder.setPositiveButton(R.string.ok, null);
            safeShowDialog(builder.create());
        }
    }

    /**
     * Checks the button whose tag equals name and returns whether one was found; an empty name, no
     * match or a view with that tag that is not a RadioButton all return false without changing
     * the group.
     */
    private boolean setRadioButtonChecked(RadioGroup rg, String name) {
        if(name.length() > 0) {
            try {
                RadioButton rb = (RadioButton) rg.findViewWithTag(name);
                if(rb != null) {
                    rb.setChecked(true);
                    return true;
                }
            }
            catch(ClassCastException ccex) {
            }
        }
        return false;
    }

    private void updateAvatarImage() {
        // Defaults to avatar 1 here, so with no stored id the drawable "avatar_no_bg_1" is used.
        int avatarId = app.conf().getInt("patient_avatar_id", 1);
        String drawableName = "avatar_no_bg_" + Integer.toString(avatarId);
        int drawableId =
                getResources().getIdentifier("drawable/"+drawableName, null, getPackageName());
        binding.avatar.setImageResource(drawableId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with data counts, whatever the result code; a missing "avatar_id" extra
        // stores and sends 0.
        if(requestCode == AVATAR_REQUEST_CODE && data != null) {
            SharedPreferences.Editor e = app.conf().edit();
            int avatarId = data.getIntExtra("avatar_id", 0);
            e.putInt("patient_avatar_id", avatarId);
            e.apply();

            ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
            node.put("avatar_id", avatarId);
            // The new id is sent to the server while the local image updates right away; the
            // response goes to app.devNullDelegate.
            new SAHTTPRequest<EmptyResponse>(
                    "set_avatar_id",
                    node,
                    app.devNullDelegate,
                    1,
                    EmptyResponse.class,
                    app
            );

            updateAvatarImage();
        }

        // Result codes other than 20 and 21 leave the shown consent text unchanged.
        if (requestCode == MARKETING_CONSENT_REQUEST_CODE) {
            // 20: consent granted, 21: consent revoked
            if (resultCode == 20) {
                binding.marketingConsentValue.setText(R.string.consented);
            }
            else if (resultCode == 21) {
                binding.marketingConsentValue.setText(R.string.no_consent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.binding = SettingsProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.title_profile));

        updateAvatarImage();

        // Fields are filled before the listeners are attached below, so restoring saved values
        // does not trigger a save.
        binding.firstName.setText(app.conf().getString("patient_name", ""));
        binding.lastName.setText(app.conf().getString("patient_last_name", ""));
        binding.age.setText(app.conf().getString("patient_age", ""));
        binding.location.setText(app.conf().getString("patient_location", ""));

        // Restores by tag; a stored tag that matches no button leaves the group unchecked.
        String genderTag = app.conf().getString("patient_gender_tag", "");
        if(genderTag.length() > 0) {
            setRadioButtonChecked(binding.genderMaleFemale, genderTag);
        }

        binding.firstName.setOnFocusChangeListener(saveListener);
        binding.lastName.setOnFocusChangeListener(saveListener);
        binding.age.setOnFocusChangeListener(saveListener);
        binding.location.setOnFocusChangeListener(saveListener);
        binding.genderMaleFemale.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                save();
            }
        });

        binding.avatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent myIntent = new Intent(SettingsProfile.this, SettingsAvatar.class);
                startActivityForResult(myIntent, AVATAR_REQUEST_CODE);
                transitionPushHorizontal();
            }
        });

        binding.resyncButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                resync();
            }
        });

        binding.requestAllDataButton.setVisibility(app.useEuropeHosting() ? View.VISIBLE : View.GONE);

        // Stays hidden until getMarketingConsentStatus succeeds.
        binding.marketingConsentContainer.setVisibility(View.GONE);

        binding.requestAllDataButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(SettingsProfile.this, GDPRDataRequest.class);
                startActivity(intent);
                transitionPushVertical();
            }
        });

        binding.marketingConsentButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(SettingsProfile.this, GDPRMarketingConsent.class);
                startActivityForResult(intent, MARKETING_CONSENT_REQUEST_CODE);
                transitionPushVertical();
            }
        });

        // Consent status is only fetched for Europe hosting, matching the visibility of the
        // data-request button.
        if (app.useEuropeHosting()) {
            getMarketingConsentStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, including when the avatar or consent screen is opened on top of
        // this one.
        save();
    }

    /**
     * Local log data is deleted before the sync starts and the retry count is reset, so each press
     * allows a fresh set of attempts.
     */
    protected void resync() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        BaseModel.deleteAllLogData(app.db());
        syncRetryCount = 0;
        app.syncWithServer(this);
    }

    @Override
    public void syncFinished(boolean success, int messageId) {
        binding.throbber.throbber.setVisibility(View.GONE);
        if (success) {
            // Counts meals only after a successful sync. The "has_lodged_a_form" flag is only ever
            // set to true here, never cleared.
            int lodgedCount = Meal.totalCount(app.db());

            SharedPreferences.Editor e = app.conf().edit();
            e.putInt("lodged_form_count", lodgedCount);
            if (lodgedCount > 0){
                e.putBoolean("has_lodged_a_form", true);
            }
            e.apply();
        }
        else {
            // With the count reset by resync, failures raise it to 1, 2 and 3, so there are three
            // attempts in total: the first plus two retries.
            syncRetryCount++;
            if (syncRetryCount < 3) {
                app.syncWithServer(this);
            }
        }
    }
}
