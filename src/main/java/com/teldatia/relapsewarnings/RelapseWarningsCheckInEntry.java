/*
 * Shows warning signs as a checkable list so the user can record which ones they are noticing, and
 * sends that selection as a check-in. The signs come either from the relapse_warnings_json extra
 * or from the server, in template order; both paths go through setup(), which wraps each sign in
 * an unchecked Entry and binds the Adapter. Tapping a row toggles its Entry, and the done button
 * either posts the checked signs or, when none are checked, asks for confirmation. After a
 * successful post the selected signs are passed to RelapseWarningsTakeAction. When that screen
 * returns a "popAllTheWay" extra, this screen closes as well.
 */
package com.teldatia.relapsewarnings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRelapseWarningsCheckInEntryBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.OnSingleItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;

public class RelapseWarningsCheckInEntry extends RRNoDrawActivity {
    /**
     * Identifies the RelapseWarningsTakeAction launch in onActivityResult.
     */
    private static final int REQUEST_CODE_NEXT = 35;
    // SECTION: Views
    private ActivityRelapseWarningsCheckInEntryBinding binding;

    // SECTION: Extras

    @InjectExtra(value = "relapse_warnings_json", optional = true)
    private String relapseWarningsJson;

    // SECTION: Data
    ArrayList<RelapseWarningsModel.WarningSign> mWarningSigns;
    /**
     * Positions in mEntries match list rows one to one, and each Entry holds its own check state.
     * The list is rebuilt, with every row unchecked, each time setup() runs.
     */
    ArrayList<Entry> mEntries;
    Adapter mAdapter;

    // SECTION: Private

    private void done() {
        // Returns at the first checked entry, because saveRelapseWarningsCheckIn gathers all
        // checked entries itself.
        for (Entry entry : mEntries) {
            if (entry.isChecked) {
                saveRelapseWarningsCheckIn();
                return;
            }
        }

        // Reached only when no entry is checked, including when the list is empty.
        askJustInCase();
    }


    private void askJustInCase() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.just_in_case));
        builder.setMessage(getString(R.string.looks_like_you_are_on_the_right_track));
        // Confirming finishes with RESULT_OK and sends no request. The neutral button has no
        // listener, so it just dismisses the dialog and leaves the list as it was.
        builder.setPositiveButton(getString(R.string.i_m_on_track),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishUp();
                    }
                }
        );

        builder.setNeutralButton(getString(R.string.cancel),
                null
        );

        AlertDialog dlg = builder.create();
        dlg.show();
    }


    /**
     * Used both when the user confirms nothing applies and when the next screen asks to unwind, so
     * the caller gets RESULT_OK either way.
     */
    private void finishUp() {
        setResult(RESULT_OK);
        finish();
        transitionPopVertical();
    }

    /**
     * Fetches every sign when no JSON was supplied. The done button stays hidden until setup()
     * shows it.
     */
    private void getData() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);

        new SAHTTPRequest<>("relapse_warnings/relapse_warning_signs",
                null, new SAHTTPDelegate<RelapseWarningsModel>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType,
                                      String message, int httpStatusCode,
                                      HashMap<String, Object> additionalFailureDetails) {
                binding.throbber.throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        getData();
                    }
                });
            }

            @Override
            public void requestSuccess(RelapseWarningsModel relapseWarnings, int statusCode) {
                binding.throbber.throbber.setVisibility(View.GONE);
                mWarningSigns = new ArrayList<>();
                // Builds the list in orderedTemplateIds order and drops ids that have no sign. For
                // example, ids [a, b, c] where b has no sign give the list [a, c].
                for (String templateId : relapseWarnings.orderedTemplateIds) {
                    RelapseWarningsModel.WarningSign warningSign = relapseWarnings.warningSignForTemplateId(templateId);
                    if (warningSign != null) {
                        mWarningSigns.add(warningSign);
                    }
                }
                setup();
            }
        }, 0, RelapseWarningsModel.class, app);

    }

    /**
     * The selected signs travel as one JSON array string under "selected_relapse_warnings_json".
     * The result comes back through REQUEST_CODE_NEXT.
     */
    private void goToPlans(ArrayList<RelapseWarningsModel.WarningSign> selectedWarningSigns) {
        Intent i = new Intent(this, RelapseWarningsTakeAction.class);
        SAMapper<ArrayList<RelapseWarningsModel.WarningSign>> mapper = new SAMapper<>();
        String selectedWarningSignsStr = mapper.toJSON(selectedWarningSigns);
        i.putExtra("selected_relapse_warnings_json", selectedWarningSignsStr);
        startActivityForResult(i, REQUEST_CODE_NEXT);
        transitionPushHorizontal();
    }

    /**
     * Uses the entries' current check state at call time, so a retry rebuilds the body from
     * whatever is checked then.
     */
    private void saveRelapseWarningsCheckIn() {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode args = objectMapper.createObjectNode();
        ArrayNode warningSignNodes = objectMapper.createArrayNode();

        // Collected alongside the request nodes in the same entry order, and held by the success
        // callback to pass on to goToPlans.
        final ArrayList<RelapseWarningsModel.WarningSign> selectedWarningSigns = new ArrayList<>();
        for (Entry e : mEntries) {
            if (e.isChecked) {
                ObjectNode warningSignNode = objectMapper.createObjectNode();
                warningSignNode.put("template_id", e.warningSign.templateId);
                String text = e.warningSign.text;
                // A null text or plan is sent as an empty string, so each selected node always
                // carries template_id, text and plan.
                if (text == null) {
                    text = "";
                }
                warningSignNode.put("text", text);
                String plan = e.warningSign.plan;
                if (plan == null) {
                    plan = "";
                }
                warningSignNode.put("plan", plan);
                warningSignNodes.add(warningSignNode);
                selectedWarningSigns.add(e.warningSign);
            }
        }

        args.put("selected_warning_signs", warningSignNodes);

        // The device's local time is sent formatted by DateHelper, with no time zone conversion
        // here.
        String localTimeString = DateHelper.dateTimeString(new Date());
        args.put("local_time", localTimeString);

        binding.throbber.throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("relapse_warnings/add_relapse_warnings_check_in", args,
                new SAHTTPDelegate<EmptyResponse>() {
                    @Override
                    public void requestFailed(SAHTTPDelegate.FailureType failureType,
                                              String message, int httpStatusCode,
                                              HashMap<String, Object> additionalFailureDetails) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                            @Override
                            public void retry() {
                                saveRelapseWarningsCheckIn();
                            }
                        });
                    }

                    @Override
                    public void requestSuccess(EmptyResponse response, int statusCode) {
                        binding.throbber.throbber.setVisibility(View.GONE);

                        // A background sync starts before moving on; the next screen opens without
                        // waiting for it.
                        app.syncWithServerBackground();
                        goToPlans(selectedWarningSigns);
                    }
                }, 0, EmptyResponse.class, app);
    }

    /**
     * Shows the done button, which onCreate hides on the fetch path until data arrives.
     */
    private void setup() {
        binding.doneButton.setVisibility(View.VISIBLE);

        mEntries = new ArrayList<>();
        for (RelapseWarningsModel.WarningSign warningSign : mWarningSigns) {
            Entry e = new Entry();
            e.warningSign = warningSign;
            e.isChecked = false;
            mEntries.add(e);
        }

        mAdapter = new Adapter(this, mEntries);
        binding.listView.setAdapter(mAdapter);
    }

    // SECTION: Overrides

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_NEXT) {
            // Only an explicit "popAllTheWay" extra closes this screen. Otherwise the list stays
            // open with its checks intact.
            if (data != null && data.hasExtra("popAllTheWay")) {
                finishUp();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }

    // SECTION: Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRelapseWarningsCheckInEntryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity("Warning Signs");

        // With JSON supplied there is no network call, and the list is built at once.
        if (relapseWarningsJson != null) {
            SAMapper<ArrayList<RelapseWarningsModel.WarningSign>> mapper = new SAMapper<>();
            mWarningSigns =
                    mapper.fromJSON(relapseWarningsJson, new TypeReference<ArrayList<RelapseWarningsModel.WarningSign>>() {
                    });
            setup();
        } else {
            getData();
            binding.doneButton.setVisibility(View.GONE);
        }

        binding.listView.setOnItemClickListener(new OnSingleItemClickListener() {
            public void onSingleItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Entry entry = mEntries.get(position);
                // Toggles the tapped row's state, then tells the adapter to redraw so the check
                // mark matches.
                entry.isChecked = !entry.isChecked;
                mAdapter.notifyDataSetChanged();
            }
        });

        binding.doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                done();
            }
        });
    }

    // SECTION: Inner

    class Entry {
        RelapseWarningsModel.WarningSign warningSign;
        boolean isChecked = false;
    }

    /**
     * Row views are built from the shared mEntries list, so toggles made in the click listener
     * appear on the next redraw.
     */
    class Adapter extends ArrayAdapter<Entry> {

        private ArrayList<Entry> entries;

        public Adapter(Context context, ArrayList<Entry> _entries) {
            super(context, R.layout.sa_simple_list_item_multiple_choice, _entries);
            this.entries = _entries;
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            Entry entry = entries.get(position);

            // try to reuse the view
            CheckedTextView v = (CheckedTextView) convertView;
            // Inflates a row only when there is no recycled view; otherwise the recycled view is
            // reused and rebound.
            if (v == null) {
                // The adapter is an inner class, so this call goes to the enclosing activity's
                // getSystemService.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = (CheckedTextView) inflater.inflate(R.layout.sa_simple_list_item_multiple_choice, parent, false);
            }

            v.setText(entry.warningSign.text);
            v.setChecked(entry.isChecked);

            return v;
        }
    }

}
