/*
 * Lets the user tick who receives a beacon message, hands off to SendBeaconMessage, then records
 * the message on the server. onCreate parses recipients and distress points from JSON extras and
 * builds one Entry per recipient with an isSelected flag. It then shows either the list or an
 * empty view. next() collects the ticked entries, derives their phone numbers and an optional
 * draft from the distress points, and starts SendBeaconMessage for a result. When that returns
 * RESULT_OK, saveToServer posts the draft, the sent text and the selected recipients, then closes
 * this screen with RESULT_OK. People added through the dialog arrive pre-ticked via
 * addNewRelationship and are also posted to the server.
 */
package com.teldatia.beacon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityBeaconRecipientsBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.relationships.add.AddRelationshipDialogFragment;
import com.teldatia.relationships.add.AddRelationshipDialogType;
import com.teldatia.relationships.add.AddRelationshipListener;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;
import org.jetbrains.annotations.NotNull;

public class BeaconRecipients extends RRNoDrawActivity implements AddRelationshipListener {

    /**
     * Created in setupRecipientList over mEntries. It is notified whenever a tick or the list
     * itself changes.
     */
    Adapter mAdapter;

    /**
     * Optional extras that are null when absent, hence the Boolean.TRUE.equals tests.
     */
    @InjectExtra(optional = true, value = "auto_select_only_recipient")
    protected Boolean autoSelectOnlyRecipient;
    @InjectExtra(optional = true, value = "popVertical")
    protected Boolean popVertical;

    @InjectExtra("recipients_json")
    protected String recipientsJSON;

    /**
     * True only when the caller asked for it and exactly one recipient was passed. mRecipients
     * must be parsed before this is called.
     */
    private boolean isAutoSelectFirst() {
        return Boolean.TRUE.equals(autoSelectOnlyRecipient) && mRecipients.size() == 1;
    }

    /**
     * Parsed from recipientsJSON in onCreate.
     */
    private ArrayList<Relationship> mRecipients;

    @InjectExtra("distress_points_json")
    protected String distressPointsJSON;

    /**
     * One line of the suggested draft per item. An empty list, as sent by the "write your own"
     * path, yields an empty draft.
     */
    private ArrayList<String> mDistressPoints;

    private ArrayList<String> mPhoneNumbers;
    /**
     * Suggested text built in next(). It is kept across recreation and sent to the server as the
     * suggested body.
     */
    private String draft;

    private ActivityBeaconRecipientsBinding binding;

    /**
     * One checklist row: a relationship plus whether the user has ticked it.
     */
    static class Entry {
        boolean isSelected;
        Relationship relationship;
    }

    /**
     * Holds mRecipients in order, followed by any people added during this session.
     */
    ArrayList<Entry> mEntries;
    /**
     * Set by next() and restored from saved state. saveToServer reads it as the list of recipients
     * the message went to.
     */
    ArrayList<Relationship> selectedRecipients;

    /**
     * With nothing ticked, it shows a toast and returns without starting anything.
     */
    private void next() {
        selectedRecipients = new ArrayList<>();
        for (Entry entry : mEntries) {
            if (entry.isSelected) {
                selectedRecipients.add(entry.relationship);
            }
        }
        if (selectedRecipients.isEmpty()) {
            String message = getString(R.string.please_add_at_least_one_recipient);
            if (mRecipients.isEmpty()) {
                message = getString(R.string.please_add_at_least_one_recipient);
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }

        // One phone number per selected recipient, in list order.
        mPhoneNumbers = new ArrayList<>();
        for (Relationship relationship : selectedRecipients) {
            mPhoneNumbers.add(relationship.mobilePhoneNumber);
        }

        draft = "";
        if (mDistressPoints != null && !mDistressPoints.isEmpty()) {
            ArrayList<String> pre = new ArrayList<>();
            // A single recipient is greeted by name. Two or more get a generic greeting.
            if (selectedRecipients.size() == 1) {
                pre.add(String.format("%s, I need your help....", selectedRecipients.get(0).name));
            } else {
                pre.add("Trusted supporters, I need your help...");
            }

            for (String distressPoint : mDistressPoints) {
                pre.add(String.format(" - %s", distressPoint));
            }
            draft = TextUtils.join("\n", pre);
        }

        Intent intent = new Intent(this, SendBeaconMessage.class);
        intent.putExtra("draft", draft);
        intent.putExtra("phone_numbers_json", new SAMapper().toJSON(mPhoneNumbers));
        // The result comes back to onActivityResult under REQUEST_SEND_SMS.
        startActivityForResult(intent, REQUEST_SEND_SMS);
        transitionPushVertical();
    }

    /**
     * Request code matched in onActivityResult for the SendBeaconMessage result.
     */
    private final int REQUEST_SEND_SMS = 343;

    /**
     * Posts the suggested draft, the text actually sent, the recipients and the local time. Both
     * callbacks finish with RESULT_OK and the same transition, so the screen closes whether or not
     * the save succeeded. Only success shows "Sent" and starts a background sync.
     */
    private void saveToServer(String messageBody) {
        ObjectMapper mapper = SAMapper.objectMapperInstance();
        ObjectNode node = mapper.createObjectNode();

        node.put("suggested_message_body", draft);
        node.put("actual_message_body", messageBody);

        node.put("selected_recipients", mapper.valueToTree(selectedRecipients));
        node.put("actual_recipients", mapper.valueToTree(selectedRecipients));

        node.put("local_time", DateHelper.dateTimeString(new Date()));

        new SAHTTPRequest<>("add_beacon_message", node, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String errorTitle, int code, HashMap<String, Object> errorData) {
                setResult(RESULT_OK);

                finish();
                // popVertical picks the vertical pop transition. When it is absent or false, no
                // transition is used.
                if (Boolean.TRUE.equals(popVertical)) {
                    transitionPopVertical();
                } else {
                    transitionNone();
                }
            }

            @Override
            public void requestSuccess(EmptyResponse result, int code) {
                setResult(RESULT_OK);
                finish();
                if (Boolean.TRUE.equals(popVertical)) {
                    transitionPopVertical();
                } else {
                    transitionNone();
                }

                Toast.makeText(BeaconRecipients.this, "Sent", Toast.LENGTH_SHORT).show();

                app.syncWithServerBackground();
            }
        }, 0, EmptyResponse.class, app);
    }

    /**
     * Keeps the draft and the selection, so a recreated activity can still save the message when
     * SendBeaconMessage's result arrives.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("draft", draft);
        if (selectedRecipients != null) {
            outState.putString("selected_recipients_json", new SAMapper().toJSON(selectedRecipients));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SEND_SMS:
                // Only a confirmed send is saved: RESULT_OK, with the "message" extra set by
                // SendBeaconMessage. Any other result leaves the user on this screen.
                if (resultCode == RESULT_OK) {
                    String messageBody = data.getStringExtra("message");
                    saveToServer(messageBody);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBeaconRecipientsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity("Who to?");

        SAMapper mapper = new SAMapper();
        // recipients_json is a required extra. The parsed list is cast to a raw ArrayList.
        mRecipients = (ArrayList) mapper.fromJSON(recipientsJSON, new TypeReference<ArrayList<Relationship>>() {
        });

        mapper = new SAMapper();
        mDistressPoints = (ArrayList) mapper.fromJSON(distressPointsJSON, new TypeReference<ArrayList<String>>() {
        });

        // Restores what onSaveInstanceState wrote. The ticks in mEntries are not restored and are
        // rebuilt by setupRecipientList below.
        if (savedInstanceState != null) {
            draft = savedInstanceState.getString("draft");
            String selectedJSON = savedInstanceState.getString("selected_recipients_json");
            if (selectedJSON != null) {
                selectedRecipients = (ArrayList) new SAMapper().fromJSON(selectedJSON, new TypeReference<ArrayList<Relationship>>() {
                });
            }
        }

        binding.addAnotherRecipientButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showRelationshipDialog();
            }
        });

        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                next();
            }
        });
        // Entries must exist before showHideNoneVisible reads them and before next() may run.
        setupRecipientList();
        showHideNoneVisible();
        // With the flag set and one recipient, that entry is already ticked. next() therefore
        // jumps straight to the message screen.
        if (isAutoSelectFirst()) {
            next();
        }
    }
    /**
     * ArrayAdapter over Entry rows that draws each row's name, tick and relationship label.
     */
    public class Adapter extends ArrayAdapter<Entry> {
        private final Context context;
        private final ArrayList<Entry> entries;

        public Adapter(Context context, ArrayList<Entry> entries) {
            super(context, R.layout.questionnaires, entries);
            this.context = context;
            this.entries = entries;
        }

        @NotNull
        @Override
        public View getView(final int position, View view, @NotNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            Entry entry = entries.get(position);

            View v = inflater.inflate(R.layout.relationship_checkbox, parent, false);

            TextView text = (TextView) v.findViewWithTag("text");
            text.setText(entry.relationship.name);

            CheckedTextView cb = (CheckedTextView) v.findViewWithTag("checktextview");
            cb.setChecked(entry.isSelected);

            cb.setText("");
            if (entry.relationship.relationship != null) {
                cb.setText(entry.relationship.relationship + "  ");
            } else {
                cb.setText("");
            }

            return v;
        }
    }


    /**
     * One entry per recipient, unticked unless auto-select applies. Tapping a row flips its tick
     * and redraws the list.
     */
    private void setupRecipientList() {
        mEntries = new ArrayList<>();
        for (Relationship relationship : mRecipients) {
            Entry entry = new Entry();
            entry.relationship = relationship;
            entry.isSelected = false;
            if (isAutoSelectFirst()) {
                entry.isSelected = true;
            }
            mEntries.add(entry);
        }

        mAdapter = new Adapter(this, mEntries);
        binding.listView.setAdapter(mAdapter);

        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Entry entry = mEntries.get(position);
                entry.isSelected = !entry.isSelected;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses between the empty view and the list from mEntries. It must be called again after
     * entries are added.
     */
    private void showHideNoneVisible() {
        if (mEntries.isEmpty()) {
            binding.noneView.setVisibility(View.VISIBLE);
            binding.listView.setVisibility(View.GONE);
        } else {
            binding.noneView.setVisibility(View.GONE);
            binding.listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the add-person dialog in beacon-recipient mode. The new person comes back through
     * addNewRelationship.
     */
    private void showRelationshipDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_type", AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL.getInt());
        bundle.putBoolean("mode_add_beacon_recipient", true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        AddRelationshipDialogFragment frag = new AddRelationshipDialogFragment();
        frag.setArguments(bundle);
        frag.show(transaction, "add_relationship");
    }

    @Override
    public void addNewRelationship(Relationship relationship) {
        // The new person is appended already ticked. The list and empty view refresh before the
        // server call.
        Entry entry = new Entry();
        entry.isSelected = true;
        entry.relationship = relationship;

        mEntries.add(entry);
        mAdapter.notifyDataSetChanged();
        showHideNoneVisible();

        // don't wait for callback
        ObjectMapper mapper = SAMapper.objectMapperInstance();
        ObjectNode node = mapper.createObjectNode();
        // The request body wraps the relationship under "relationship". Both callbacks are empty,
        // so the outcome never changes the screen.
        node.put("relationship", mapper.valueToTree(relationship));

        new SAHTTPRequest<>("recovery_path/add_interpersonal_relationship", node, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String errorTitle, int errorCodeInt, HashMap<String, Object> errorDataMap) {
            }

            @Override
            public void requestSuccess(EmptyResponse response, int statusCode) {
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    public void editRelationship(Relationship oldRelationship, Relationship newRelationship) {

    }

    @Override
    public void deleteRelationship(Relationship relationship) {

    }
}
