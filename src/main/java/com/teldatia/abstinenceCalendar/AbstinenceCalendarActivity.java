/*
 * Lists the last DAYS_SHOWN days, newest first, each with its stored status. It fetches the days
 * and the streak on every resume. A tapped row opens a popup whose buttons post that day's new
 * status, and a successful post reloads everything. mSelectedDate is the state shared between the
 * row tap and the popup buttons. Both network calls offer a retry dialog on failure.
 */
package com.teldatia.abstinenceCalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityAbstinenceCalendarBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.AbstinentDaysResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sobrietyclock.SobrietyClockActivity;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;

import java.util.Calendar;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The sobriety calendar: the last days with their status and the current streak. Tapping a day
 * marks it abstinent or a slip. The streak is kept in conf home_abstinence_calendar_count.
 */
public class AbstinenceCalendarActivity extends RRNoDrawActivity {
    /**
     * Row count. Row n shows the date n days before today, so row 0 is today and row 59 is
     * fifty-nine days ago.
     */
    static final int DAYS_SHOWN = 60;
    private ActivityAbstinenceCalendarBinding binding;
    /**
     * Maps date strings to status words, so its keys must match the DateHelper.dateString format
     * used by dateAgo. Each load replaces the whole map.
     */
    private HashMap<String, String> mDays = new HashMap<>();
    /**
     * Written by a row tap just before the popup is shown, and read by both popup buttons.
     */
    private String mSelectedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAbstinenceCalendarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.abstinence_calendar));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new DayAdapter());
        binding.popupContainerOuter.setVisibility(View.GONE);
        // A tap on the outer container dismisses the popup without posting anything.
        binding.popupContainerOuter.setOnClickListener(v -> binding.popupContainerOuter.setVisibility(View.GONE));
        binding.popupAbstinentButton.setOnClickListener(v -> mark(mSelectedDate, "abstinent"));
        binding.popupSlipButton.setOnClickListener(v -> mark(mSelectedDate, "slip"));
        binding.settingsButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(AbstinenceCalendarActivity.this, SettingsAbstinenceCalendar.class));
                transitionPushVertical();
            }
        });
        binding.sobrietyClockButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(AbstinenceCalendarActivity.this, SobrietyClockActivity.class));
                transitionPushVertical();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, for example back from the
        // settings or clock screens.
        load();
    }

    /**
     * Shows the throbber until either callback hides it. On success it replaces mDays, saves and
     * shows the streak, and rebinds every row.
     */
    private void load() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("recovery_path/get_abstinent_days", null, new SAHTTPDelegate<AbstinentDaysResponse>() {
            @Override
            public void requestSuccess(AbstinentDaysResponse response, int statusCode) {
                binding.throbber.throbber.setVisibility(View.GONE);
                mDays = response.days;
                app.conf().edit().putInt("home_abstinence_calendar_count", response.streak).apply();
                // The plural form follows the streak: a streak of 1 picks the singular text and 5
                // picks the plural.
                binding.streakTextView.setText(getResources().getQuantityString(R.plurals.num_days_streak, response.streak, response.streak));
                // A full rebind is needed because any of the rows may have a changed status.
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                binding.throbber.throbber.setVisibility(View.GONE);
                // The retry reruns load.
                GenericNetworkFailureDialog.createDialog(AbstinenceCalendarActivity.this, () -> load()).show();
            }
        }, 0, AbstinentDaysResponse.class, app);
    }

    /**
     * Hides the popup first so the choice cannot be sent twice from it. On success it reloads from
     * the server rather than patching mDays, so the streak is recomputed too.
     */
    private void mark(String date, String status) {
        binding.popupContainerOuter.setVisibility(View.GONE);
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("date", date);
        body.put("status", status);
        new SAHTTPRequest<>("recovery_path/set_abstinent_day", body, new SAHTTPDelegate<AbstinentDaysResponse>() {
            @Override
            public void requestSuccess(AbstinentDaysResponse response, int statusCode) {
                load();
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                // The retry resends the same date and status, which the lambda captured, instead
                // of reading mSelectedDate again.
                GenericNetworkFailureDialog.createDialog(AbstinenceCalendarActivity.this, () -> mark(date, status)).show();
            }
        }, 1, AbstinentDaysResponse.class, app);
    }

    /**
     * Uses calendar days, so month ends are handled by Calendar.add. For example, on the 2nd of a
     * month, 3 days ago falls on the last day but one of the previous month.
     */
    private static String dateAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return DateHelper.dateString(c.getTime());
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.list_item_abstinent_day, parent, false);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String date = dateAgo(position);
            // A date missing from the map, or a null map, counts as not checked off, like any
            // status other than slip or abstinent.
            String status = mDays == null ? null : mDays.get(date);
            ((TextView) holder.itemView).setText(date + "  " + getString("slip".equals(status) ? R.string.slip
                    : "abstinent".equals(status) ? R.string.abstinent : R.string.not_checked_off));
            // The listener keeps this row's date, so the popup acts on the tapped day even after
            // the rows are reused.
            holder.itemView.setOnClickListener(v -> {
                mSelectedDate = date;
                binding.popupLabel.setText(date);
                binding.popupContainerOuter.setVisibility(View.VISIBLE);
            });
        }

        @Override
        public int getItemCount() {
            return DAYS_SHOWN;
        }
    }
}
