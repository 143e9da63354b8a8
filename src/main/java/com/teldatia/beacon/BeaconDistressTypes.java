/*
 * Lets the user pick one or more distress statements before a beacon is sent, then hands them on
 * to the recipients screen. onCreate hides the next button and fetches the distress options and
 * recipients from the server. The response fills mOptions and mRecipients, shows the button, and
 * builds a multiple-choice list. The last option acts as a free-text "other" entry. Checking it,
 * or pressing next with nothing selected, opens a prompt whose text is inserted just above that
 * last row and checked. Next passes the recipients and the chosen options as JSON extras to
 * BeaconRecipients. A RESULT_OK from there is passed back to this screen's own caller.
 */
package com.teldatia.beacon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityBeaconDistressTypesBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BeaconDistressTypes extends RRNoDrawActivity {

    /**
     * Request code used both for starting BeaconRecipients and for recognising its result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_NEXT = 3434;
    private ActivityBeaconDistressTypesBinding binding;

    @InjectExtra(value = "popVertical", optional = true)
    protected Boolean popVertical;

    @InjectExtra(value = "cameFromInfoScreen", optional = true)
    protected Boolean cameFromInfoScreen;

    @InjectExtra(value = "modePlaceToAvoid", optional = true)
    protected Boolean modePlaceToAvoid;

    /**
     * Checked state keyed by list position, not by option text. It stays valid only while
     * positions do not shift, which is why addOther re-marks the new row by index.
     */
    private SparseBooleanArray mCheckedItems = new SparseBooleanArray();
    private ArrayList<Relationship> mRecipients = new ArrayList<>();
    private ArrayList<String> mOptions = new ArrayList<>();
    private boolean mIgnoreUpdates = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBeaconDistressTypesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity("Select all that apply");

        // Stays hidden until the server response arrives, so next() cannot run before mOptions is
        // filled.
        binding.nextButton.setVisibility(View.GONE);
        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                next();
            }
        });

        getBeaconContentAndRecipients();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Boolean.TRUE.equals(popVertical)) {
            transitionPopVertical();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NEXT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
            // When BeaconInfo opened this screen, it receives the same RESULT_OK and finishes with
            // its own vertical pop. Here the screen therefore leaves without an animation so only
            // one animation plays.
            if (Boolean.TRUE.equals(cameFromInfoScreen)) {
                // pop twice
                transitionNone();
            } else {
                // pop once
                transitionPopVertical();
            }
        }
    }

    private void getBeaconContentAndRecipients() {
        new SAHTTPRequest<>("recovery_path/get_beacon_content_and_recipients", null, new SAHTTPDelegate<BeaconContentAndRecipientResponse>() {
            @Override
            public void requestSuccess(BeaconContentAndRecipientResponse response, int statusCode) {
                mRecipients = response.recipients;
                mOptions = response.distressOptions;

                // location options are only offered in place-to-avoid mode
                mOptions.remove("I'm near a high risk location");
                mOptions.remove("I'm at a high risk location");
                if (Boolean.TRUE.equals(modePlaceToAvoid)) {
                    mOptions.add(0, "I'm near a high risk location");
                    mOptions.add(0, "I'm at a high risk location");
                }

                binding.nextButton.setVisibility(View.VISIBLE);
                setupListView();
            }

            @Override
            public void requestFailed(FailureType failureType, String statusMessage, int statusCode, HashMap<String, Object> userInfo) {
                // do nothing
            }
        }, 0, BeaconContentAndRecipientResponse.class, app);
    }

    private void setupListView() {
        // Snapshot of the selections taken before the adapter is replaced, so they can be
        // re-applied by position afterwards.
        SparseBooleanArray cachedCheckedItems = mCheckedItems.clone();
        binding.listView.setAdapter(new ArrayAdapter<String>(this, R.layout.sa_simple_list_item_multiple_choice, mOptions));
        binding.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        for (int i = 0; i < mOptions.size(); i++) {
            if (cachedCheckedItems.get(i)) {
                binding.listView.setItemChecked(i, true);
            }
        }
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!mIgnoreUpdates) {
                    mCheckedItems = binding.listView.getCheckedItemPositions();

                    // special handling of other choice
                    if (mCheckedItems.get(mOptions.size() - 1)) {
                        solicitOther();
                        // un-check the "other"
                        binding.listView.setItemChecked(mOptions.size() - 1, false);
                    }
                }
            }
        });
    }

    private void next() {
        ArrayList<String> selectedOptions = new ArrayList<>();

        for (int i = 0; i < mOptions.size(); i++) {
            if (mCheckedItems.get(i)) {
                selectedOptions.add(mOptions.get(i));
            }
        }

        // With no selection, pressing next opens the "other" prompt instead of moving on.
        if (selectedOptions.isEmpty()) {
            solicitOther();
        } else {
            Intent i = new Intent(this, BeaconRecipients.class);
            i.putExtra("recipients_json", new SAMapper().toJSON(mRecipients));
            i.putExtra("distress_points_json", new SAMapper().toJSON(selectedOptions));
            startActivityForResult(i, REQUEST_CODE_NEXT);
            transitionPushHorizontal();
        }
    }

    private void scrollToBottom() {
        binding.listView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the list has taken the new adapter, then selects the
                // final row so the newly added entry is in view.
                binding.listView.setSelection(binding.listView.getAdapter().getCount() - 1);
            }
        });
    }

    private void addOther(String other) {
        other = other.trim();
        if (other.isEmpty()) {
            return;
        }

        // Inserts just before the trailing "other" row, then marks the new row checked. For
        // example, [A, B, Other] becomes [A, B, X, Other], size 4, and position 4 - 2 = 2 (X) is
        // checked. Blank or whitespace-only input adds nothing.
        mOptions.add(mOptions.size() - 1, other);
        mCheckedItems.put(mOptions.size() - 2, true);
        setupListView();
        scrollToBottom();
    }

    private void solicitOther() {
        final View dialogView = getLayoutInflater().inflate(R.layout.prompt_for_other, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setTitle(R.string.please_specify);
        builder.setPositiveButton(getString(R.string.done), null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // An AlertDialog's button is only available once the dialog is showing, so the
                // click handler is attached here. The handler dismisses the dialog even when the
                // trimmed text was empty.
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText edit = dialogView.findViewById(R.id.reason_edit);
                        addOther(edit.getText().toString());
                        dialog.dismiss();
                    }
                });
            }
        });
        safeShowDialog(dialog);
    }
}
