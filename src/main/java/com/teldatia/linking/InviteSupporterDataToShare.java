/*
 * Last step of the invite flow. It shows a checkbox for each shareable data category, posts the
 * invite with the checked category ids to the server, and then opens an SMS or email app with a
 * message built from the returned lookup id and token. The invite arrives as JSON and is decoded
 * into mInvite, whose shareDataIds is overwritten on each send. After the messaging app returns, a
 * dialog asks whether the message was sent. "Yes" finishes with a "popAllTheWay" result that the
 * earlier screens pass up so the whole flow closes.
 */
package com.teldatia.linking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityInviteSupporterDataToShareBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class InviteSupporterDataToShare extends RRNoDrawActivity {

    @InjectExtra("supporter_invite_json")
    String supporterInviteJson;

    private SupporterInvite mInvite;

    /**
     * These two codes tell onActivityResult whether the SMS or the email app just returned, which
     * picks the dialog title.
     */
    private static final int SEND_SMS_REQUEST_CODE = 1;
    private static final int EMAIL_REQUEST_CODE = 5;

    /**
     * Filled only by a successful server response and read by both compose methods when building
     * the message body.
     */
    private String mToken;
    private String mInviteLookupId;

    /**
     * Pairs each category id with its checkbox, in the order
     * SupporterInvite.shareDataIdDisplayPairs returns them; sendInvite reads the boxes back from
     * here.
     */
    private ArrayList<Entry> mEntries = new ArrayList<>();

    private ActivityInviteSupporterDataToShareBinding binding;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInviteSupporterDataToShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("Shared Data");

        SAMapper<SupporterInvite> mapper = new SAMapper<>();
        mInvite = mapper.fromJSON(supporterInviteJson, SupporterInvite.class);

        binding.infoText.setText(getString(R.string.supporter_share_data_info, mInvite.name));

        binding.sendInviteButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sendInvite();
            }
        });

        // These ids start checked; an id not among the display pairs has no effect.
        Set<String> defaultsChecked = new HashSet<>();
        defaultsChecked.add("used_substance_logs");
        defaultsChecked.add("morning_checkins");
        defaultsChecked.add("evening_checkins");
        defaultsChecked.add("cravings_and_urges_logs");

        // In each pair, first is the id sent to the server and second is the checkbox label.
        for (Pair<String, String> idDisplayPair : SupporterInvite.shareDataIdDisplayPairs()) {
            Entry entry = new Entry();
            entry.id = idDisplayPair.first;
            entry.cb = new CheckBox(this);
            entry.cb.setText(idDisplayPair.second);
            entry.cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            entry.cb.setChecked(defaultsChecked.contains(entry.id));
            binding.checkboxContainer.addView(entry.cb);
            mEntries.add(entry);
        }
    }

    /**
     * Collects the checked ids in display order. With nothing checked an empty list is still sent.
     */
    private void sendInvite() {
        ArrayList<String> list = new ArrayList<String>();
        for (Entry e : mEntries) {
            if (e.cb.isChecked()) {
                list.add(e.id);
            }
        }
        mInvite.shareDataIds = list;
        doSendInvite();
    }

    /**
     * Converts mInvite to a Jackson tree for the request body. The throbber is hidden in both
     * callbacks, and retry calls this method again with the same invite, which sends a new
     * request.
     */
    private void doSendInvite() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        ObjectMapper mapper = new ObjectMapper();

        ObjectNode node = (ObjectNode)mapper.valueToTree(mInvite);
        // The 1 is this request's id, passed back to the delegate as requestId; the response is
        // parsed into SupporterInviteResponse.
        new SAHTTPRequest<>("recovery_path/prepare_supporter_link_invite", node, new SAHTTPDelegate<SupporterInviteResponse>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
                InviteSupporterDataToShare.this.binding.throbber.throbber.setVisibility(View.GONE);
                InviteSupporterDataToShare.this.genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        InviteSupporterDataToShare.this.doSendInvite();
                    }
                });
            }

            @Override
            public void requestSuccess(SupporterInviteResponse response, int statusCode) {
                InviteSupporterDataToShare.this.binding.throbber.throbber.setVisibility(View.GONE);
                InviteSupporterDataToShare.this.mToken = response.token;
                InviteSupporterDataToShare.this.mInviteLookupId = response.inviteLookupId;
                // Compose only after both values are stored, since the message body needs them.
                InviteSupporterDataToShare.this.composeInvite();
            }
        }, 1, SupporterInviteResponse.class, app);
    }

    private void composeInvite() {
        // A non-empty phone number wins; otherwise the invite goes by email to mInvite.email.
        if (mInvite.phoneNumber != null && !mInvite.phoneNumber.isEmpty()) {
            composeTextMessageInvite();
        } else {
            composeEmailInvite();
        }
    }

    private void composeEmailInvite() {
        // Both channels use the same string resource, filled with the lookup id first and the
        // token second.
        String body = getString(R.string.rp_supporter_link_invite_body, mInviteLookupId, mToken);
        Intent mail = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type is the usual way to steer ACTION_SEND toward mail apps.
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_SUBJECT, "Recovery Path for Family & Friends Invite");
        mail.putExtra(Intent.EXTRA_TEXT, body);
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{mInvite.email});

        try {
            // An ActivityNotFoundException from the chooser launch is caught and turned into a
            // toast.
            startActivityForResult(Intent.createChooser(mail, getString(R.string.send_mail_)), EMAIL_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.there_are_no_email_clients_installed_, Toast.LENGTH_SHORT).show();
        }
    }

    private void composeTextMessageInvite() {
        String bodyString = getString(R.string.rp_supporter_link_invite_body, mInviteLookupId, mToken);
        // The "sms:" URI carries the recipient, and the "sms_body" extra carries the prefilled
        // text for messaging apps that read it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mInvite.phoneNumber));
        intent.putExtra("sms_body", bodyString);

        // Verify it resolves
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Launched for a result so that onActivityResult can ask whether the text was sent.
            startActivityForResult(intent, SEND_SMS_REQUEST_CODE);
        } else {
            Toast.makeText(this, R.string.unable_to_find_app_for_texting, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked, so the dialog appears however the messaging app returned.
        // "No" only closes the dialog, and a later tap on Send makes a new server request.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SEND_SMS_REQUEST_CODE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Did you send the message?");
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    allDone();
                }
            });
            builder.setNeutralButton(getString(R.string.no), null);
            safeShowDialog(builder.create());
        }
        if (requestCode == EMAIL_REQUEST_CODE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.did_you_send_the_email));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    allDone();
                }
            });
            builder.setNeutralButton(getString(R.string.no), null);
            safeShowDialog(builder.create());
        }
    }

    /**
     * The "popAllTheWay" extra is what InviteSupporterTOS and InviteSupporter look for so that
     * they finish in turn.
     */
    private void allDone() {
        Intent i = new Intent();
        i.putExtra("popAllTheWay", true);
        setResult(Activity.RESULT_OK, i);
        finish();
        transitionNone();
    }

    /**
     * Holds one category id together with the checkbox that shows it.
     */
    class Entry {
        public String id;
        public CheckBox cb;
    }
}
