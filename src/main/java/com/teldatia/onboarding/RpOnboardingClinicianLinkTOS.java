/*
 * Terms screen for linking with a clinician. onCreate fills the intro text from inviteData and
 * loads the terms page from the server. The agree button calls agree, which posts
 * link_with_clinician with the link code and the accept flag. On success the stored onboarding
 * link code is cleared and the reminder times screen opens. A 404 reports that the code was not
 * found, and any other failure offers a retry that calls agree again.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.LinkData;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Shows the clinician terms of use; agreeing links the account with the clinician of the link
 * code (or accepts the invite), then onboarding goes on to the reminder times.
 */
public class RpOnboardingClinicianLinkTOS extends RRNoDrawActivity {
    /**
     * Required extra; only its physician_name and link_code entries are read.
     */
    @InjectExtra("inviteData")
    HashMap<String, String> inviteData;
    /**
     * May be absent; null counts as false in the request body.
     */
    @InjectExtra(value = "isAcceptWorkflow", optional = true)
    Boolean isAcceptWorkflow;
    private View throbber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_onboarding_clinician_link_tos);
        setupActivity("");
        throbber = findViewById(R.id.throbber);
        // An empty or missing physician name falls back to the link code in the intro text.
        String who = inviteData.get("physician_name");
        ((TextView) findViewById(R.id.tosText)).setText(getString(R.string.link_tos_intro,
                who == null || who.isEmpty() ? inviteData.get("link_code") : who));
        ((WebView) findViewById(R.id.webView)).loadUrl(app.serverBaseUrl()
                + "/rr_clinician/terms_of_use?vr=&is_ipad=0&no_border=1&android=1&locale=");
        findViewById(R.id.agreeButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                agree();
            }
        });
    }

    private void agree() {
        throbber.setVisibility(View.VISIBLE);
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("link_code", inviteData.get("link_code"));
        body.put("is_accept_workflow", Boolean.TRUE.equals(isAcceptWorkflow));
        new SAHTTPRequest<>("link_with_clinician", body, new SAHTTPDelegate<LinkData>() {
            @Override
            public void requestSuccess(LinkData result, int statusCode) {
                throbber.setVisibility(View.GONE);
                // Removing the code keeps the security answers screen from routing back into
                // linking, since that screen links only when this key holds more than three
                // characters.
                app.conf().edit().remove("ONBOARDING_LINK_CODE").apply();
                startActivity(new Intent(RpOnboardingClinicianLinkTOS.this, RpOnboardingCheckinReminderTimes.class));
                transitionPushHorizontal();
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> info) {
                throbber.setVisibility(View.GONE);
                // Only an Integer 404 under info's status matches; a missing or different status
                // goes to the generic retry dialog.
                if (Integer.valueOf(404).equals(info.get("status"))) {
                    safeShowDialog(new AlertDialog.Builder(RpOnboardingClinicianLinkTOS.this)
                            .setMessage(R.string.link_code_not_found)
                            .setPositiveButton(R.string.ok, null).create());
                } else {
                    GenericNetworkFailureDialog.createDialog(RpOnboardingClinicianLinkTOS.this, () -> agree()).show();
                }
            }
        }, 1, LinkData.class, app);
    }

    /**
     * Unlike the security answers screen, back is allowed here and pops with the horizontal
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopHorizontal();
    }
}
