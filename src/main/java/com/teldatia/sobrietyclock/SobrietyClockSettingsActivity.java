/*
 * Edits the sobriety clock's start moment and whether the clock shows on the home screen. A single
 * Calendar holds the start: it is loaded from conf, changed by the date picker, the time picker or
 * reset, and each change goes through saveStart(). saveStart() writes conf, marks the result OK
 * and refreshes the buttons. "View now" opens the standalone clock screen.
 */
package com.teldatia.sobrietyclock;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivitySobrietyClockSettingsBinding;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Sets the sobriety clock's start (conf sobriety_clocks_start_date_time) and whether the clock
 * shows on the home screen (sobriety_clocks_wants_on_home_screen).
 */
public class SobrietyClockSettingsActivity extends RRNoDrawActivity {
    private ActivitySobrietyClockSettingsBinding binding;
    /**
     * Starts at the current time and stays there if conf has no saved start or the saved start
     * fails to parse.
     */
    private final Calendar start = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySobrietyClockSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.sobriety_clock));

        String s = app.conf().getString("sobriety_clocks_start_date_time", null);
        if (s != null) {
            try {
                // The stored text is parsed back into the calendar. On ParseException the current
                // time is kept and shown.
                start.setTime(DateHelper.dateTimeFromString(s));
            } catch (ParseException e) {
                // shown from now
            }
        }
        showStart();

        // The radio group defaults to Yes when the key was never written.
        binding.showOnHomeScreenYesNo.check(app.conf().getBoolean("sobriety_clocks_wants_on_home_screen", true)
                ? R.id.showOnHomeScreenYes : R.id.showOnHomeScreenNo);
        binding.showOnHomeScreenYesNo.setOnCheckedChangeListener((group, checkedId) -> {
            app.conf().edit().putBoolean("sobriety_clocks_wants_on_home_screen", checkedId == R.id.showOnHomeScreenYes).apply();
            // RESULT_OK tells the opening screen that a setting changed.
            setResult(RESULT_OK);
        });

        binding.startDateButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                DatePickerDialog d = new DatePickerDialog(SobrietyClockSettingsActivity.this, (view, y, m, day) -> {
                    // Only year, month and day change; the hour and minute already set are kept.
                    start.set(y, m, day);
                    saveStart();
                }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
                // Future days cannot be picked, although a later hour today can still be set
                // through the time picker.
                d.getDatePicker().setMaxDate(System.currentTimeMillis());
                d.show();
            }
        });
        binding.startTimeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new TimePickerDialog(SobrietyClockSettingsActivity.this, (view, h, min) -> {
                    start.set(Calendar.HOUR_OF_DAY, h);
                    start.set(Calendar.MINUTE, min);
                    // Seconds are zeroed so the start falls on the whole minute shown.
                    start.set(Calendar.SECOND, 0);
                    saveStart();
                }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), DateFormat.is24HourFormat(SobrietyClockSettingsActivity.this)).show();
            }
        });
        binding.resetButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reset restarts the clock from the current moment and saves it like any other
                // edit.
                start.setTimeInMillis(System.currentTimeMillis());
                saveStart();
            }
        });
        binding.viewNowButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(SobrietyClockSettingsActivity.this, SobrietyClockActivity.class));
                // Pairs with transitionPopVertical in SobrietyClockActivity's back handling.
                transitionPushVertical();
            }
        });
    }

    private void saveStart() {
        // The start is stored as dateTimeNoTString text, the same key that onCreate reads back.
        app.conf().edit().putString("sobriety_clocks_start_date_time", DateHelper.dateTimeNoTString(start.getTime())).apply();
        setResult(RESULT_OK);
        showStart();
    }

    private void showStart() {
        // Both buttons show the start in the device's locale date and time formats.
        binding.startDateButton.setText(DateFormat.getMediumDateFormat(this).format(start.getTime()));
        binding.startTimeButton.setText(DateFormat.getTimeFormat(this).format(start.getTime()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }
}
