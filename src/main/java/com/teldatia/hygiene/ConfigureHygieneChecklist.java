/*
 * Lets the user switch hygiene checklist entries on or off and sends the new configuration to the
 * server. The daily hygiene data arrives as JSON in an intent extra. Each config entry becomes a
 * check box whose toggle writes straight into that entry and marks the screen as changed. Done, or
 * back after a change, posts the config. Only after the server accepts it does the activity store
 * the data in the app and return it as JSON in the result.
 */
package com.teldatia.hygiene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.teldatia.FailureRetryHandler;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityConfigureHygieneChecklistBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class ConfigureHygieneChecklist extends RRNoDrawActivity {
    /**
     * One row per config entry, in config order.
     */
    ArrayList<Entry> mEntries;
    private ActivityConfigureHygieneChecklistBinding binding;
    @InjectExtra("daily_hygiene_data_json") protected String dailyHygieneDataJson;
    private DailyHygieneData mDailyHygieneData;
    private boolean mChangesMade = false;

    /**
     * Runs only after a successful save; the returned JSON lets the caller rebuild its rows from
     * the edited config.
     */
    private void finishUp() {
        app.setDailyHygieneData(mDailyHygieneData);

        Intent intent = new Intent();
        intent.putExtra("daily_hygiene_data_json", mDailyHygieneData.toJSON());
        setResult(Activity.RESULT_OK, intent);

        finish();

        this.transitionPopVertical();
    }

    /**
     * Sends the whole config list, not just changed entries, stamped with the current local time.
     * A failure hides the spinner and offers a retry that calls save again.
     */
    private void save() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode json = mapper.createObjectNode();
        json.put("local_time", DateHelper.dateTimeNoTString(new Date()));
        ArrayNode arr = mapper.createArrayNode();
        for (DailyHygieneData.ConfigEntry entry : mDailyHygieneData.config) {
            arr.add(mapper.valueToTree(entry));
        }
        json.put("config", arr);

        new SAHTTPRequest<>(
                "save_daily_hygiene_config",
                json, new SAHTTPDelegate<EmptyResponse>() {
                    @Override
                    public void requestFailed(SAHTTPDelegate.FailureType failureType, String readableError, int statusCode, HashMap<String, Object> context) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                            public void retry() {
                                save();
                            }
                        });
                    }

                    @Override
                    public void requestSuccess(EmptyResponse object, int status) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        finishUp();
                    }
                },
            1, EmptyResponse.class, app);
    }

    /**
     * Links a check box to its config entry and that entry's position in the config list.
     */
    class Entry {
        DailyHygieneData.ConfigEntry item;
        int configIdx;
        CheckBox cb;
    }

    /**
     * Without edits, back leaves at once with no result. After any toggle it saves instead, and
     * the screen closes only when the save succeeds.
     */
    @Override
    public void onBackPressed() {
        if (!mChangesMade) {
            super.onBackPressed();
            this.transitionPopVertical();
        }
        else {
            save();
        }
    }

    private void setupEntries() {
        mEntries = new ArrayList<>();

        // Starts at -1 and is incremented first, so configIdx is the zero-based position.
        int i = -1;
        for (final DailyHygieneData.ConfigEntry entry : mDailyHygieneData.config) {
            i++;
            final Entry row = new Entry();
            row.item = entry;
            row.configIdx = i;
            row.cb = new CheckBox(this);
            row.cb.setText(entry.entryText);
            row.cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Initial state is set before the listener is attached, so loading does not count as a
            // change.
            row.cb.setChecked(entry.enabled);
            row.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes into the ConfigEntry object held in mDailyHygieneData.config, so the
                    // data already holds the edit when save serializes it.
                    entry.enabled = isChecked;
                    mChangesMade = true;
                }
            });
            binding.checkboxContainer.addView(row.cb);
            mEntries.add(row);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfigureHygieneChecklistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        this.setupActivity("Configure");

        // Parsed before setupEntries, which reads its config list.
        mDailyHygieneData = DailyHygieneData.fromJSON(dailyHygieneDataJson);

        // Done always saves, even when nothing changed.
        binding.doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                save();
            }
        });

        setupEntries();
    }
}
