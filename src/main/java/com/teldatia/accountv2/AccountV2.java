/*
 * Account hub. onResume decides on every show between showing the signed-in email and showing the
 * create and login buttons. When the account exists and the hub runs as a modal flow, it returns
 * RESULT_ACCOUNT_EXISTS and closes. storeCredentials is the shared step through which the login
 * and create screens save the server's reply into conf.
 */
package com.teldatia.accountv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.jsonmapped.LoginResponse;
import com.teldatia.util.OnSingleClickListener;

/**
 * Account hub: create an account or log in. As a modal flow it returns RESULT_ACCOUNT_EXISTS
 * once the account exists.
 */
public class AccountV2 extends RRNoDrawActivity {
    public static final int RESULT_ACCOUNT_EXISTS = 42596;

    /**
     * Optional extras are null when absent, which is why the check uses Boolean.TRUE.equals
     * instead of unboxing.
     */
    @InjectExtra(value = "behaveAsModalFlow", optional = true)
    Boolean behaveAsModalFlow;
    @InjectExtra(value = "overrideIntroHTML", optional = true)
    String overrideIntroHTML;

    /**
     * Keeps what login and create reply: the credentials that sign later requests and the profile.
     */
    public static void storeCredentials(Application app, LoginResponse r, String email) {
        // The secret, the status and the email are always written. The name and the avatar are
        // written only when the reply holds them, so an empty name or an avatar id of 0 leaves the
        // stored value in place.
        app.conf().edit()
                .putString("account_v2_long_lived_secret", r.longLivedSecret)
                .putInt("account_v2_status", r.accountV2Status)
                .putString("patient_email", email)
                .apply();
        if (r.patientName != null && r.patientName.length() > 0) {
            app.conf().edit().putString("patient_name", r.patientName).apply();
        }
        if (r.avatarId > 0) {
            app.conf().edit().putInt("patient_avatar_id", r.avatarId).apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_v2);
        setupActivity(getString(R.string.account));
        findViewById(R.id.createButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(AccountV2.this, AccountV2Create.class));
                transitionPushHorizontal();
            }
        });
        findViewById(R.id.loginButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(AccountV2.this, AccountV2Login.class));
                transitionPushHorizontal();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView status = findViewById(R.id.statusText);
        // A status of 0 means there is no account. Any other value hides both buttons.
        boolean hasAccount = app.accountV2Status() != 0;
        findViewById(R.id.createButton).setVisibility(hasAccount ? View.GONE : View.VISIBLE);
        findViewById(R.id.loginButton).setVisibility(hasAccount ? View.GONE : View.VISIBLE);
        if (hasAccount) {
            status.setText(getString(R.string.account_signed_in_as, app.conf().getString("patient_email", "")));
            // Because this runs in onResume, a modal hub also closes when the later screens bring
            // it back to the front after the account was made or signed in.
            if (Boolean.TRUE.equals(behaveAsModalFlow)) {
                setResult(RESULT_ACCOUNT_EXISTS);
                finish();
            }
        } else if (overrideIntroHTML != null) {
            // Replaces the default intro text with the caller's HTML. It is used only when there
            // is no account yet.
            status.setText(Html.fromHtml(overrideIntroHTML));
        } else {
            status.setText(R.string.account_v2_intro);
        }
    }

    @Override
    public void onBackPressed() {
        // Adds the horizontal pop transition after the default back handling.
        super.onBackPressed();
        transitionPopHorizontal();
    }
}
