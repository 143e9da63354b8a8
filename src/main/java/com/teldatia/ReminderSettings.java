package com.teldatia;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.teldatia.binding.InjectExtra;
import com.teldatia.util.OnSingleClickListener;

import java.util.Locale;

/**
 * Edits one reminder: conf "alarmKey" ("HH:MM", 24 h) and "alarmKey"Toggle. Saving reschedules
 * the alarms and returns RESULT_TIME_SET, or RESULT_TURNED_OFF when the reminder is off.
 */
public class ReminderSettings extends RRNoDrawActivity {
    public static final int RESULT_TIME_SET = 1;
    public static final int RESULT_TURNED_OFF = 2;

    @InjectExtra("alarmKey")
    String alarmKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_settings);
        setupActivity(getString(R.string.reminder_time));
        final CompoundButton toggle = findViewById(R.id.reminderSwitch);
        final TimePicker picker = findViewById(R.id.timePicker);
        toggle.setChecked(app.conf().getBoolean(alarmKey + "Toggle", true));
        String[] parts = app.conf().getString(alarmKey, "00:00").split(":");
        picker.setHour(Integer.parseInt(parts[0]));
        picker.setMinute(Integer.parseInt(parts[1]));
        findViewById(R.id.saveButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                app.conf().edit()
                        .putString(alarmKey, String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute()))
                        .putBoolean(alarmKey + "Toggle", toggle.isChecked())
                        .apply();
                app.resetAlarms();
                setResult(toggle.isChecked() ? RESULT_TIME_SET : RESULT_TURNED_OFF);
                finish();
            }
        });
    }
}
