/*
 * Screen on the linking path with two buttons: one opens account creation and the other opens
 * login, each with the horizontal push transition. This screen is not finished, so it stays
 * beneath either of them.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.util.OnSingleClickListener;

/**
 * Linking with a clinician needs an account: create one or log in.
 */
public class RpOnboardingNeedAccount extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_onboarding_need_account);
        setupActivity("");
        findViewById(R.id.createButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(RpOnboardingNeedAccount.this, RpOnboardingCreateAccount.class));
                transitionPushHorizontal();
            }
        });
        findViewById(R.id.loginButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(RpOnboardingNeedAccount.this, RpOnboardingLogin.class));
                transitionPushHorizontal();
            }
        });
    }

    /**
     * Back is allowed here, unlike the security answers screen, which ignores it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopHorizontal();
    }
}
