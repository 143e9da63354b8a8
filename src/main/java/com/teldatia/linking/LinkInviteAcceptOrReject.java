/*
 * Shows one pending clinician link invite, parsed from the JSON extra in onCreate into the invite
 * field, which accept and reject both read afterwards. Accept makes no server call: it packs the
 * invite's code, message and physician name into a map and starts the next screen. Reject posts
 * the link code and, on success, finishes with the server's LinkData serialized back to JSON under
 * "linkData". Subclasses can change the two destination screens and the forward transition by
 * overriding the three protected methods.
 */
package com.teldatia.linking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityLinkInviteAcceptOrRejectBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.LinkData;
import com.teldatia.jsonmapped.LinkInvite;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.onboarding.RpOnboardingClinicianLinkTOS;
import com.teldatia.onboarding.RpOnboardingInviteClinicianPreReqs;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import android.text.format.DateUtils;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;


/**
 * Shows a clinician's pending link invite (extra "inviteJSON"). Accept goes on to the terms, or
 * first to name and avatar when those are missing; reject tells the server.
 */
public class LinkInviteAcceptOrReject extends RRNoDrawActivity {
    protected ActivityLinkInviteAcceptOrRejectBinding binding;
    @InjectExtra("inviteJSON")
    String inviteJSON;
    private LinkInvite invite;

    /**
     * Transition played after accept starts the next screen; overridable along with the
     * destination classes.
     */
    protected void customOverrideTransition() {
        transitionPushHorizontal();
    }

    /**
     * The caller receives the server's reply as a JSON string extra, so it can rebuild the list
     * without another request.
     */
    protected void rejectCompleted(LinkData linkData) {
        Intent data = new Intent();
        data.putExtra("linkData", new SAMapper<LinkData>().toJSON(linkData));
        setResult(RESULT_OK, data);
        finish();
        transitionPopHorizontal();
    }

    protected Class clinicianLinkTOSClass() {
        return RpOnboardingClinicianLinkTOS.class;
    }

    protected Class inviteClinicianPreReqsClass() {
        return RpOnboardingInviteClinicianPreReqs.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLinkInviteAcceptOrRejectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.link_invite));

        // Every label below and both button handlers depend on this parse, so it must come before
        // them.
        invite = new SAMapper<LinkInvite>().fromJSON(inviteJSON, LinkInvite.class);
        binding.nameLabel.setText(invite.physicianName);
        // The seconds-ago value becomes an absolute time for DateUtils: 3600 seconds means now
        // minus 3,600,000 ms, which shows as one hour ago.
        binding.timeAgoLabel.setText(DateUtils.getRelativeTimeSpanString(System.currentTimeMillis() - invite.createdSecondsAgo * 1000));
        binding.messageToTextView.setText(getString(R.string.message_to, app.conf().getString("patient_name", "")));
        binding.messageFromTextView.setText(invite.customMessage);
        binding.clinicNameLabel.setText(invite.clinicName);
        binding.linkCodeLabel.setText(getString(R.string.clinician_link_code, invite.linkCode));

        binding.acceptButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                accept();
            }
        });
        binding.rejectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                reject();
            }
        });
    }

    private void accept() {
        HashMap<String, String> inviteData = new HashMap<>();
        inviteData.put("link_code", invite.linkCode);
        inviteData.put("custom_message", invite.customMessage);
        inviteData.put("physician_name", invite.physicianName);
        String name = app.conf().getString("patient_name", "");
        // Ready needs a name that is not blank after trimming and an avatar id above 1. A missing
        // avatar id reads as 1, so it counts as none chosen. A name of only spaces also fails.
        boolean ready = name.trim().length() > 0 && app.conf().getInt("patient_avatar_id", 1) > 1;
        // Ready users go straight to the link terms; the others first go to the screen that
        // collects what is missing.
        Intent intent = new Intent(this, ready ? clinicianLinkTOSClass() : inviteClinicianPreReqsClass());
        intent.putExtra("inviteData", inviteData);
        intent.putExtra("isAcceptWorkflow", Boolean.TRUE);
        // Both lookup maps are sent empty, so the next screen has no existing codes or emails to
        // compare against.
        intent.putExtra("existingLinkCodes", new HashMap<String, Boolean>());
        intent.putExtra("existingLinkPhysicianEmails", new HashMap<String, Boolean>());
        startActivity(intent);
        customOverrideTransition();
    }

    private void reject() {
        // The throbber stays visible until either callback hides it.
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("link_code", invite.linkCode);
        new SAHTTPRequest<>("reject_link_invite", body, new SAHTTPDelegate<LinkData>() {
            @Override
            public void requestSuccess(LinkData result, int statusCode) {
                binding.throbber.throbber.setVisibility(View.GONE);
                rejectCompleted(result);
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                binding.throbber.throbber.setVisibility(View.GONE);
                // Retry calls reject again, which shows the throbber and resends the same link
                // code.
                GenericNetworkFailureDialog.createDialog(LinkInviteAcceptOrReject.this, () -> reject()).show();
            }
        }, 1, LinkData.class, app);
    }
}
