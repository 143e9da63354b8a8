/*
 * Shows the hygiene checklist as check boxes and records which items are ticked, either live for
 * today or as an edit of a stored checklist. In live mode the data comes from an intent extra or
 * from the server. Every tick at once sends the full set of checked items, then deletes today's
 * local checklist records and updates the app's copy. In edit mode the stored checklist is loaded
 * by identifier and changes are sent only from the Save button. The app then syncs with the server
 * before the old record is deleted and the newest checklist id is returned. Configure opens
 * ConfigureHygieneChecklist and rebuilds the rows from the config it returns.
 */
package com.teldatia.hygiene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.ChecklistActivity;
import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityHygieneChecklistBinding;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.DailyHygieneChecklist;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.SyncWithServer;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class HygieneChecklistEntry extends ChecklistActivity {

    /**
     * Set in onCreate when an edit identifier is passed; it decides when saves happen and what
     * follows them.
     */
    boolean mIsEdit = false;
    ArrayList<Entry> mEntries;
    private Date mDate;
    private DailyHygieneChecklist mEditLog;
    /**
     * Request code for ConfigureHygieneChecklist, matched in onActivityResult.
     */
    private static final int REQUEST_CONFIGURE = 1434;

    @InjectExtra(optional = true, value="editIdentifier") protected BaseModelIdentifier editIdentifier;
    @InjectExtra(optional = true, value="daily_hygiene_data_json") protected String dailyHygieneDataJson;

    private ActivityHygieneChecklistBinding binding;

    /**
     * A check box row with its config entry and that entry's position in the full config list.
     */
    class Entry {
        DailyHygieneData.ConfigEntry item;
        int configIdx;
        CheckBox cb;
    }
    private DailyHygieneData mDailyHygieneData;

    /**
     * Takes the newest stored checklist as the saved edit; if none exists, the edit is reported as
     * failed and nothing is deleted. Otherwise the old record is removed by its rrId and the
     * newest id goes back to the caller.
     */
    private void editSucceeded() {
        BaseModel latestChecklist = DailyHygieneChecklist.latestDailyHygieneChecklist(app.db(), app.dbCryptoKey());
        if (latestChecklist == null) {
            editFailed();
            return;
        }

        BaseModel.deleteWithId(mEditLog.rrId(), BaseModel.ModelType.DAILY_HYGIENE_CHECKLIST, app.db());

        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.putExtra("daily_hygiene_checklist_id", latestChecklist.rrId());
        setResult(Activity.RESULT_OK, intent);
        finish();
        this.transitionPopVertical();
    }

    /**
     * Fetches the config and checked items from the server. The configure button, hidden while
     * fetching, is shown only once data arrives. A failure hides the spinner and offers a retry
     * that calls getData again.
     */
    private void getData() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode json = mapper.createObjectNode();
        // Fixed pattern with Locale.US, so the time stamp's layout does not depend on the device
        // locale.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        json.put("local_time_stamp", df.format(new Date()));

        new SAHTTPRequest<>(
                "get_daily_hygiene_data",
                json, new SAHTTPDelegate<DailyHygieneDataResponse>() {
                    @Override
                    public void requestFailed(SAHTTPDelegate.FailureType failureType, String readableError, int statusCode, HashMap<String, Object> context) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                            public void retry() {
                                getData();
                            }
                        });
                    }

                    @Override
                    public void requestSuccess(DailyHygieneDataResponse object, int status) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        binding.configureButton.setVisibility(View.VISIBLE);
                        mDailyHygieneData = object.dailyHygieneData;
                        setupEntries();
                    }
                },
                0, DailyHygieneDataResponse.class, app);
    }

    private void editFailed() {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setCancelable(true);
        bld.setMessage(getString(R.string.failed_to_complete_the_edit_please));
        bld.setTitle(R.string.hmmm);
        bld.setPositiveButton(R.string.ok, null);
        safeShowDialog(bld.create());
    }

    private void configure() {
        Intent i = new Intent(this, ConfigureHygieneChecklist.class);
        i.putExtra("daily_hygiene_data_json", mDailyHygieneData.toJSON());
        this.startActivityForResult(i, REQUEST_CONFIGURE);
        this.transitionPushVertical();
    }

    /**
     * Linear scan of the checked items by entryId; false when nothing matches or the list is
     * empty.
     */
    private boolean isEntryWithIdChecked(String entryId) {
        for (DailyHygieneData.CheckedItem x : mDailyHygieneData.checkedItems) {
            if (x.entryId.equals(entryId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always sends every checked item, so the server gets the full current set rather than a
     * single change. The spinner shows only in edit mode; per-tick saves run without it.
     */
    private void saveDailyHygieneChecklist() {
        if (mIsEdit) { binding.throbber.throbber.setVisibility(View.VISIBLE); }
        final String datetime = DateHelper.dateTimeNoTString(new Date());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode json = mapper.createObjectNode();
        json.put("local_time", datetime);
        ArrayNode arr = mapper.createArrayNode();
        for (DailyHygieneData.CheckedItem entry : mDailyHygieneData.checkedItems) {
            arr.add(mapper.valueToTree(entry));
        }
        json.put("checked_items", arr);

        if (!mIsEdit) {
            // Only live saves update the checked count stored under
            // home_daily_hygiene_checked_count; an edit leaves it alone.
            app.conf().edit().putInt("home_daily_hygiene_checked_count", arr.size()).apply();
        }

        // For an edit, the payload names the record being replaced and uses that record's own
        // time, so the save is stamped with the original date instead of now.
        if (mIsEdit && mEditLog != null) {
            json.put("edit_of_daily_hygiene_checklist_id", mEditLog.rrId());
            json.put("local_time", DateHelper.dateTimeNoTString(mEditLog.localtime()));
        }

        new SAHTTPRequest<>(
                "save_daily_hygiene_checklist",
                json, new SAHTTPDelegate<EmptyResponse>() {
                    @Override
                    public void requestFailed(SAHTTPDelegate.FailureType failureType, String readableError, int statusCode, HashMap<String, Object> context) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                            public void retry() {
                                saveDailyHygieneChecklist();
                            }
                        });
                    }

                    @Override
                    public void requestSuccess(EmptyResponse object, int status) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        // An edit is confirmed only by the following server sync; a live save is
                        // finished here.
                        if (mIsEdit) {
                            finalizeEdit();
                        }
                        else {
                            // All non-edit entries must go to today
                            DailyHygieneChecklist.deleteOnDate(new Date(), app.db(), app.dbCryptoKey());
                            app.setDailyHygieneData(mDailyHygieneData);
                        }
                    }
                },
                1, EmptyResponse.class, app);
    }

    /**
     * A sync that fails or saves no entries counts as a failed edit, so the old record is kept.
     */
    private void finalizeEdit() {
        app.syncWithServer(new SyncWithServer.SyncDelegateActivity() {
            @Override
            public void syncFinished(boolean success, int numEntriesSaved) {
                if (!success || numEntriesSaved == 0) {
                    editFailed();
                    return;
                }

                editSucceeded();
            }
        });
    }

    /**
     * Save button handler; does nothing outside edit mode or when no stored checklist was loaded.
     */
    private void saveEdit() {
        if (!mIsEdit) { return; }
        if (mEditLog == null) { return; }

        saveDailyHygieneChecklist();
    }

    @Override
    protected void onPause() {
        super.onPause();
        app.syncWithServerBackground();
    }

    private void setupEntries() {
        mEntries = new ArrayList<>();

        // Clears the old rows so this can run again after a fetch or a configure result.
        binding.checkboxContainer.removeAllViews();
        LayoutInflater inflater = this.getLayoutInflater();

        int i = -1;
        for (final DailyHygieneData.ConfigEntry entry : mDailyHygieneData.config) {
            i++;
            // Disabled entries get no row but still advance i, so configIdx stays the index in the
            // full config. Example: config [A on, B off, C on] gives rows A with 0 and C with 2.
            if (!entry.enabled) { continue; }
            final Entry row = new Entry();
            row.item = entry;
            row.configIdx = i;
            row.cb = (CheckBox)inflater.inflate(R.layout.list_item_checkbox, binding.checkboxContainer, false);
            row.cb.setText(entry.entryText);
            // Checked state is set before the listener is attached, so building the rows triggers
            // no save.
            row.cb.setChecked(isEntryWithIdChecked(entry.entryId));
            row.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mDailyHygieneData.checkItemForConfigEntry(row.item);
                    }
                    else {
                        mDailyHygieneData.uncheckItemWithId(row.item.entryId);
                    }
                    // Live mode saves on every toggle; edit mode waits for the Save button.
                    if (!mIsEdit) { saveDailyHygieneChecklist(); }
                }
            });
            binding.checkboxContainer.addView(row.cb);
            mEntries.add(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying the JSON extra rebuilds the rows. ConfigureHygieneChecklist sets
        // it only after a successful save, so backing out without changes leaves the data as it
        // was.
        if (requestCode == REQUEST_CONFIGURE && data != null && data.hasExtra("daily_hygiene_data_json")) {
            mDailyHygieneData = DailyHygieneData.fromJSON(data.getStringExtra("daily_hygiene_data_json"));
            setupEntries();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityHygieneChecklistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.setupActivity("Hygiene Checklist");

        mDate = new Date();

        // Edit mode: the date, date label and rows come from the stored checklist, and the
        // configure button, nav bar and screen selector are hidden.
        if (editIdentifier != null) {
            mIsEdit = true;
            mEditLog = (DailyHygieneChecklist) BaseModel.loadById(editIdentifier, app.db(), app.dbCryptoKey());
            mDate = mEditLog.date();
            this.hideNavBarAndExpandViewToFill();
            binding.configureButton.setVisibility(View.GONE);
            screenSelectorContainer.setVisibility(View.GONE);
            binding.infoText.setText(DateHelper.prettyDayOrFormat(this, mDate, "EEEE MMM d"));
            mDailyHygieneData = new DailyHygieneData();
            mDailyHygieneData.checkedItems = mEditLog.checkedItems();
            mDailyHygieneData.config = mEditLog.config();
            setupEntries();
        }
        else {
            // Live mode hides the Save button because each toggle saves. Without a JSON extra the
            // data is fetched, and setupEntries runs when it arrives.
            binding.saveButton.setVisibility(View.GONE);
            if (dailyHygieneDataJson != null) {
                mDailyHygieneData = DailyHygieneData.fromJSON(dailyHygieneDataJson);
                setupEntries();
            }
            else {
                binding.configureButton.setVisibility(View.GONE);
                getData();
            }
        }

        // Records hygiene as the last checklist type opened.
        app.conf().edit().putString("last_active_checklist_type", "hygiene").apply();

        this.setupScreenSelector("hygiene");

        // Title is chosen in order: edit mode first, then today with the daily schedule or
        // self-care checklist enabled, then a date other than today shown as a short date, else
        // the plain title.
        if (mIsEdit) {
            this.resetTitle("Edit Hygiene Checklist");
        }
        else if (DateHelper.dateString(mDate).equals(DateHelper.dateString(new Date())) &&
                 (app.conf().getBoolean("logging_enable_daily_schedule_checklist", false) ||
                  app.conf().getBoolean("logging_enable_self_care_checklist", false))) {
            this.resetTitle("Today's Checklists");
        }
        else if (!DateHelper.dateString(mDate).equals(DateHelper.dateString(new Date()))) {
            this.resetTitle(DateFormat.getDateInstance(DateFormat.SHORT).format(mDate));
        }
        else {
            this.resetTitle("Hygiene Checklist");
        }

        binding.configureButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                configure();
            }
        });

        binding.saveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                saveEdit();
            }
        });
    }
}
