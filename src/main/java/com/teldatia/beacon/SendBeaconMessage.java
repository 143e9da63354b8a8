/*
 * Shows an editable draft addressed to a list of phone numbers and hands it to an SMS app.
 * onCreate parses the phone numbers from JSON and fills the editor with the draft. The send button
 * trims the text and, if any is left, builds an smsto: URI with all numbers separated by
 * semicolons, then starts the texting app for a result. When that app returns, the user is asked
 * whether the message went. Only "yes" finishes with RESULT_OK and the sent text under "message",
 * which BeaconRecipients then records.
 */
package com.teldatia.beacon;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityBeaconMessageBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class SendBeaconMessage extends RRNoDrawActivity {
    /**
     * Matched in onRequestPermissionsResult, where a grant calls sendSMS again.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Matched in onActivityResult whatever the result code, since the confirmation dialog appears
     * for any result.
     */
    private static final int REQUEST_CODE_SMS = 41;

    @InjectExtra("phone_numbers_json")
    protected String phoneNumbersJSON;

    @InjectExtra("draft")
    protected String draft;

    private ArrayList<String> mPhoneNumbers;
    /**
     * Trimmed text captured at send time. finishUp returns this, even if the editor was changed
     * afterwards.
     */
    private String mMessageBody;

    private ActivityBeaconMessageBinding binding;

    /**
     * Returns the sent text to the caller under "message" and closes with the vertical pop
     * transition.
     */
    private void finishUp() {
        Intent output = new Intent();
        output.putExtra("message", mMessageBody);
        setResult(RESULT_OK, output);
        finish();
        transitionPopVertical();
    }

    private void send() {
        mMessageBody = binding.editText.getText().toString().trim();
        // Empty or whitespace-only text is ignored with no feedback.
        if (mMessageBody.isEmpty()) {
            return;
        }

        sendSMS();
    }

    private void sendSMS() {
        doSendSMS();
    }

    /**
     * All numbers go into one URI. For example, numbers [a, b] give "smsto:a;b". The body travels
     * separately in the sms_body extra.
     */
    public void doSendSMS() {
        StringBuilder smsTo = new StringBuilder();
        smsTo.append("smsto:");
        boolean first = true;
        for (String phoneNumber : mPhoneNumbers) {
            if (!first) {
                smsTo.append(";");
            }
            first = false;
            smsTo.append(phoneNumber);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo.toString()));
        intent.putExtra("sms_body", mMessageBody);
        try {
            // If no app handles ACTION_SENDTO, a toast is shown and nothing else happens.
            startActivityForResult(intent, REQUEST_CODE_SMS);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.unable_to_find_app_for_texting, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SMS:
                // The texting app's result code is ignored and the user's answer decides. "No"
                // only dismisses the dialog, leaving the editor open to send again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Did you send the message?");
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finishUp();
                            }
                        });
                builder.setNeutralButton(getString(R.string.no), null);
                AlertDialog dialog = builder.create();
                safeShowDialog(dialog);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back into mMessageBody in onCreate. The editor text itself is always reset from
        // draft.
        outState.putString("message_body", mMessageBody);
    }

    @Override
    public void onBackPressed() {
        // Backing out sets no result, so the caller gets RESULT_CANCELED and saves nothing.
        super.onBackPressed();
        transitionPopVertical();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBeaconMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity("Edit message if desired");

        if (savedInstanceState != null) {
            mMessageBody = savedInstanceState.getString("message_body");
        }

        // draft is a required extra. An empty draft, as when there are no distress points, changes
        // the title to "Message".
        if (draft.isEmpty()) {
            resetTitle("Message");
        }

        SAMapper mapper = new SAMapper();
        mPhoneNumbers = (ArrayList) mapper.fromJSON(phoneNumbersJSON, new TypeReference<ArrayList<String>>() {
        });

        binding.editText.setText(draft);
        binding.sendButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                send();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSMS();
                }
                break;
        }
    }
}
