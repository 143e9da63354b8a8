/*
 * Lets the user view and change the morning and evening check-in reminder times, and warns when a
 * chosen time falls outside the check-in window sent by the server. Each reminder button opens
 * ReminderSettings for its preference key; when that screen returns with a time set or turned off,
 * the button labels are redrawn from app.conf() and the stored times are checked against the
 * window hours. The four window hours start at -1 and are filled by the configuration request made
 * on every onResume, so the window check does nothing until that request succeeds. On Android O
 * and later the screen also shows whether the "checkin_reminder" notification channel is muted and
 * offers a shortcut to its system settings.
 */
package com.teldatia.settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivityWithHomeAction;
import com.teldatia.ReminderSettings;
import com.teldatia.checkins.CheckinConfigurationResponse;
import com.teldatia.databinding.ActivitySettingsRpReminderTimesBinding;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;
import java.util.Locale;

public class SettingsRpReminderTimes extends RRNoDrawActivityWithHomeAction {

    private ActivitySettingsRpReminderTimesBinding binding;

    /**
     * Sent with startActivityForResult in modifyReminder; onActivityResult ignores results that
     * carry any other request code.
     */
    private static final int REQUEST_CODE = 11;

    /**
     * Window hours stay -1 until getRpCheckinConfiguration succeeds, and checkReminderTime treats
     * any negative value as not loaded and skips the check.
     */
    private int morningStartHour =-1;
    private int morningEndHour = -1;
    private int eveningStartHour = -1;
    private int eveningEndHour = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsRpReminderTimesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity(getString(R.string.checkins));

        // Notification channels exist only from Android O, so below that version the channel group
        // is hidden and its button never gets a listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            binding.manageRemindersGroup.setVisibility(View.GONE);
        } else {
            updateReminderSettingsText();
            binding.manageReminderChannelButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    // This channel ID must match the one looked up in isReminderChannelSilent.
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, "checkin_reminder");
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    startActivity(intent);
                }
            });
        }
        binding.morningCheckinButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The same key names the stored "HH:MM" preference read by setReminderButtonText
                // and checkReminderTime, and its "Toggle" twin.
                modifyReminder("morning_checkin_time");
            }
        });

        binding.eveningCheckinButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                modifyReminder("evening_checkin_time");
            }
        });

        setReminderButtonTexts();

        // Any change in the segmented control, whatever option is checked, leaves this screen for
        // the check-in questions screen.
        binding.navSegmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                navToCheckInSettings();
            }
        });


        binding.doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
                transitionPopVertical();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that coming back from the system channel settings shows the
        // current muted state; the window hours are fetched again each time.
        updateReminderSettingsText();
        getRpCheckinConfiguration();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }


    private void setReminderButtonTexts() {
        setReminderButtonText(binding.morningCheckinButton, "morning_checkin_time");
        setReminderButtonText(binding.eveningCheckinButton, "evening_checkin_time");
    }

    /**
     * Reads the "<prefKey>Toggle" flag (default true) and the time stored under prefKey (default
     * "00:00"). For example, "13:05" shows as "1:05PM" in English and as "13:05" in Danish or
     * German.
     */
    private void setReminderButtonText(Button b, String prefKey) {

        if (!app.conf().getBoolean(prefKey + "Toggle", true)) {
            b.setText(R.string.off);
        } else {
            String time = app.conf().getString(prefKey, "00:00");
            // returns hour in 24 hour format
            String[] parts = time.split(":");
            // A value without exactly one colon leaves the button text as it was, and a
            // non-numeric part makes Integer.parseInt throw.
            if (parts.length != 2) {
                return;
            }
            int hrs = Integer.parseInt(parts[0]);
            int min = Integer.parseInt(parts[1]);

            // Change text based on various language requirements
            if ((hrs == 0) && (min == 0)) {
                b.setText(R.string.midnight);
            } else if ((hrs == 12) && (min == 0)) {
                b.setText(R.string.noon);
            } else if (Locale.getDefault().getLanguage().equals("da") || Locale.getDefault().getLanguage().equals("de")) {
                // Danish and German show the reminder in 24 hour format; otherwise it shows in 12hr format
                b.setText(String.format(Locale.ENGLISH, "%02d:%02d", hrs, min));
            } else if (hrs == 12) {
                // For example, 12:30 becomes "12:30PM".
                b.setText(("12:" + ((min >= 10) ? "" : "0") + min + "PM"));
            } else if (hrs == 0) {
                // For example, 00:07 becomes "12:07AM".
                b.setText(("12:" + ((min >= 10) ? "" : 0) + min + "AM"));
            } else {
                // Covers hours 1 to 11 and 13 to 23: % 12 turns 13 into 1, and minutes below 10
                // get a leading zero.
                b.setText((("" + (hrs % 12) + ":" + ((min >= 10) ? "" : "0") + min)
                        + ((hrs < 12) ? "AM" : "PM")));
            }
        }
    }


    private void updateReminderSettingsText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel with importance NONE shows no reminders at all, so the text turns into a
            // red warning.
            if(isReminderChannelSilent()) {
                binding.reminderSettingsText.setText(R.string.meal_reminder_channel_warning);
                binding.reminderSettingsText.setTextColor(Color.RED);
                return;
            }
        }
        // Also resets the text and colour once the user unmutes the channel, because onResume
        // calls this method again.
        binding.reminderSettingsText.setText(R.string.settings_for_reminders);
        binding.reminderSettingsText.setTextColor(getResources().getColor(R.color.all_black));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isReminderChannelSilent() {
        NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel c = n.getNotificationChannel("checkin_reminder");
        int importance = c.getImportance();
        return importance == NotificationManager.IMPORTANCE_NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_TIME_SET and RESULT_TURNED_OFF from ReminderSettings refresh the texts and
        // run the window check; any other result leaves both untouched.
        if (requestCode == REQUEST_CODE
                && (resultCode == ReminderSettings.RESULT_TIME_SET || resultCode == ReminderSettings.RESULT_TURNED_OFF)) {
            setReminderButtonTexts();
            checkReminderTimesInWindows();
        }
    }

    /**
     * Returns true only when it has shown a warning dialog. It compares minutes since midnight
     * with start*60 and end*60, so the end hour itself counts as inside the window. With a window
     * of 6 to 10, 10:00 (600) passes, 10:30 (630) is "after" and 5:59 (359) is "before".
     */
    private boolean checkReminderTime(String prefKey, String configKey, int start, int end) {
        if (!app.conf().getBoolean(prefKey + "Toggle", true)) {
            return false;
        }
        // window not loaded yet
        if (start < 0 || end < 0) {
            return false;
        }
        String time = app.conf().getString(prefKey, "00:00");
        String[] parts = time.split(":");
        if (parts.length != 2) {
            return false;
        }
        int hrs = Integer.parseInt(parts[0]);
        int min = Integer.parseInt(parts[1]);
        int endInMin = end * 60;
        int timeInMin = (hrs * 60 + min);
        if (timeInMin < start * 60) {
            warnOutsideWindow(configKey, "before");
            return true;
        } else if (timeInMin > endInMin) {
            warnOutsideWindow(configKey, "after");
            return true;
        }
        return false;
    }

    private void checkReminderTimesInWindows() {
        // Evening is checked only when morning shows no warning, so at most one dialog opens per
        // result.
        if (checkReminderTime("morning_checkin_time", "morning", morningStartHour, morningEndHour)) {
            return;
        }
        checkReminderTime("evening_checkin_time", "evening", eveningStartHour, eveningEndHour);
    }

    private void warnOutsideWindow(String timeWindow, String relativePosition) {
        // configKey fills both the first and last %s. For example: "The morning check-in reminder
        // is before the window for which morning check-ins are shown".
        String message = String.format("The %s check-in reminder is %s the window for which %s check-ins are shown", timeWindow, relativePosition, timeWindow);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.warning));
        builder.setPositiveButton("Modify check-in window",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This button leaves for the check-in window settings and closes this
                        // screen, while the neutral button only dismisses the dialog.
                        navToCheckInSettings();
                    }
                });
        builder.setNeutralButton(getString(R.string.close), null);
        AlertDialog d = builder.create();
        safeShowDialog(d);
    }


    /**
     * Works asynchronously and only requestSuccess updates the fields. A failure keeps the earlier
     * values, which start at -1. A reminder changed before the response arrives is checked against
     * the values held at that moment.
     */
    void getRpCheckinConfiguration() {
        new SAHTTPRequest<>("recovery_path/get_checkin_configuration", null, new SAHTTPDelegate<CheckinConfigurationResponse>() {
            @Override
            public void requestSuccess(CheckinConfigurationResponse result, int statusCode) {
                morningStartHour = result.morningCheckinTimeWindowStartHour;
                morningEndHour = result.morningCheckinTimeWindowEndHour;
                eveningStartHour = result.eveningCheckinTimeWindowStartHour;
                eveningEndHour = result.eveningCheckinTimeWindowEndHour;
            }

            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int statusCode, HashMap<String, Object> jsonResponse) {
            }
        }, 0, CheckinConfigurationResponse.class, app);
    }

    private void modifyReminder(String alarmKey) {
        Intent i = new Intent(this, ReminderSettings.class);
        i.putExtra("alarmKey", alarmKey);
        // The result comes back in onActivityResult under REQUEST_CODE.
        startActivityForResult(i, REQUEST_CODE);
    }


    private void navToCheckInSettings() {
        Intent intent = new Intent(this,
                FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.CONFIGURE_CHECKIN_QUESTIONS));
        // CLEAR_TOP brings an existing instance of the target to the front. Calling finish keeps
        // this screen out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        transitionNone();
        finish();
    }


}
