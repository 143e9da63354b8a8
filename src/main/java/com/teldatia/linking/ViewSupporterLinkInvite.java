/*
 * Shows a pending supporter invite and lets the user close it, resend it or delete it. The invite
 * arrives as JSON in an extra and is read into mInvite. The detail text and the resend path both
 * pick the channel the same way: SMS when a phone number is present, otherwise email. Resending
 * only opens an external texting or mail app prefilled with a body built from lookupId and token.
 * Deleting calls the server and returns the updated invite list to the caller.
 */
package com.teldatia.linking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Toast;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityViewSupporterLinkInviteBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.ocpsoft.pretty.time.PrettyTime;

public class ViewSupporterLinkInvite
    extends RRNoDrawActivity {
    /**
     * Request codes for the texting and mail apps; onActivityResult passes every result straight
     * to the superclass.
     */
    private static final int SEND_SMS_REQUEST_CODE = 1;
    private static final int EMAIL_REQUEST_CODE = 5;

    SupporterInvite mInvite;

    private ActivityViewSupporterLinkInviteBinding binding;

    @InjectExtra("invite_json")
    private String inviteJSON;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewSupporterLinkInviteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("Link Invite");
        mInvite = new SAMapper<SupporterInvite>().
                fromJSON(inviteJSON, SupporterInvite.class);
        binding.closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing finishes without setResult, so the caller sees Android's default
                // cancelled result and no data.
                finish();
                transitionPopVertical();
            }
        });
        binding.resendButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                resend();
            }
        });
        binding.deleteInvite.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                delete();
            }
        });
        formatDetail();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }

    private SpannableString boldLine(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),0);
        return spannableString;
    }

    private SpannableString normalLine(String text) {
        return new SpannableString(String.format("  %s", text));
    }

    private CharSequence formatContent() {
        List<CharSequence> parts = new ArrayList<>();

        SpannableString spacer = new SpannableString("");
        // The epoch is the reference and the date is shifted back by invitedSecondsAgo, giving a
        // relative phrase; e.g. 86400 seconds is one day before the reference.
        PrettyTime df = new PrettyTime(new Date(0));
        String invitedSince = df.format(new Date(-1000L * mInvite.invitedSecondsAgo));
        parts.add(boldLine("First sent"));
        parts.add(normalLine(invitedSince));
        parts.add(spacer);

        parts.add(boldLine(getString(R.string.name)));
        parts.add(normalLine(mInvite.name));
        parts.add(spacer);

        parts.add(boldLine("Relationship"));
        parts.add(normalLine(mInvite.relationship));
        parts.add(spacer);

        // A null or empty phone number means an email invite, matching the choice in resend.
        if (mInvite.phoneNumber == null || mInvite.phoneNumber.isEmpty()) {
            parts.add(boldLine("Email"));
            parts.add(normalLine(mInvite.email));
        } else {
            parts.add(boldLine("Mobile phone number"));
            parts.add(normalLine(mInvite.phoneNumber));
        }
        parts.add(spacer);

        parts.add(boldLine("Share by default"));
        // Each shared item becomes its own indented bullet line, e.g. "  - Mood". No spacer
        // follows this last section.
        for (String entry : mInvite.shareDataDisplayNames()) {
            parts.add(normalLine(String.format("- %s", entry)));
        }

        // Parts always start with the "First sent" heading, so get(0) exists. Newlines go between
        // parts and spacers become blank lines.
        CharSequence full = parts.get(0);
        for (int i = 1; i < parts.size(); i++) {
            full = TextUtils.concat(full, new SpannableString("\n"), parts.get(i));
        }
        return full;
    }

    private void formatDetail() {
        binding.textDetail.setText(formatContent());
    }

    private void composeTextMessageInvite() {
        String message = getString(R.string.rp_supporter_link_invite_body,
                mInvite.lookupId, mInvite.token);
        // The sms: URI carries the recipient, and the body goes in the sms_body extra that texting
        // apps read.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mInvite.phoneNumber));
        intent.putExtra("sms_body", message);
        try {
            // With no app able to handle sms:, startActivityForResult throws
            // ActivityNotFoundException, shown as a toast.
            startActivityForResult(intent, SEND_SMS_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.unable_to_find_app_for_texting,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void composeEmailInvite() {
        String emailBody = getString(R.string.rp_supporter_link_invite_body,
                mInvite.lookupId, mInvite.token);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for mail apps. The chooser lets the user pick one, and
        // EXTRA_EMAIL takes an array even for one address.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Recovery Path for Family & Friends Invite");
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mInvite.email});
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.send_mail_)), EMAIL_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.there_are_no_email_clients_installed_,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the channel by the same test as formatContent, so the resend matches the contact
     * line the user sees.
     */
    private void resend() {
        if (mInvite.phoneNumber == null || mInvite.phoneNumber.isEmpty()) {
            composeEmailInvite();
        } else {
            composeTextMessageInvite();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void delete() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode body = mapper.createObjectNode();
        body.put("id", mInvite.id);
        // The spinner stays visible until one of the callbacks hides it; retry calls delete again
        // with the same id.
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>
                ("recovery_path/delete_supporter_link_invite", body, new SAHTTPDelegate<SupporterLinksAndInvitesResponse>() {
                    @Override
                    public void requestFailed(FailureType failureType, String errorMessage, int errorCode, HashMap<String, Object> info) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                            @Override
                            public void retry() {
                            delete();
                            }
                        });
                    }

                    @Override
                    public void requestSuccess(SupporterLinksAndInvitesResponse response, int statusCode) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        Intent data = new Intent();
                        SAMapper<List<SupporterInvite>> mapper = new SAMapper<>();
                        // The server's updated invite list is returned as JSON, so the caller can
                        // replace its list without fetching again.
                        data.putExtra("supporter_invites_json", mapper.toJSON(response.supporterInvites));
                        setResult(RESULT_OK, data);
                        finish();
                        transitionPopVertical();
                    }
                }, 0, SupporterLinksAndInvitesResponse.class, app);
    }
}
