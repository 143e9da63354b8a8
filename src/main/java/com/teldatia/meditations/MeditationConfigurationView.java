/*
 * Configuration page of the new-meditation flow. The constructor builds the timer choices from
 * DURATIONS and seven weekday boxes from the locale's names. It also ties the schedule box to
 * showing the days and the time picker. setTemplates fills the template spinner, and picking a
 * template overwrites the message. getConfigData reads every control into a fresh
 * MeditationConfigurationData on each call, and verifyView rejects a schedule with no day ticked.
 */
package com.teldatia.meditations;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.teldatia.R;
import com.teldatia.util.KeyboardUtil;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The last page of the new-meditation flow: overlay message (typed or from the templates), timer,
 * breathing overlay and an optional weekly schedule.
 */
public class MeditationConfigurationView extends RelativeLayout implements NewMeditationView {
    /**
     * Spinner positions map one to one onto this array, so position 0 is no timer (null) and
     * position 2 is 10 minutes; labels and values are both built from it and must stay in step.
     */
    private static final Integer[] DURATIONS = {null, 5, 10, 15, 20};

    private final EditText mMessageEdit;
    private final Spinner mTemplateSpinner;
    private final Spinner mDurationSpinner;
    private final CheckBox mBreathingCheck;
    private final CheckBox mScheduleCheck;
    private final LinearLayout mDaysContainer;
    private final TimePicker mTimePicker;
    /**
     * Seven boxes in Monday-to-Sunday order, the same order in which scheduledDays is filled.
     */
    private final ArrayList<CheckBox> mDayChecks = new ArrayList<>();
    private MeditationVideoData mVideoData;

    public MeditationConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_meditation_configuration, this, true);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(R.string.configure_meditation);
        mMessageEdit = findViewById(R.id.overlay_message_edit);
        mTemplateSpinner = findViewById(R.id.template_spinner);
        mDurationSpinner = findViewById(R.id.duration_spinner);
        mBreathingCheck = findViewById(R.id.breathing_check);
        mScheduleCheck = findViewById(R.id.schedule_check);
        mDaysContainer = findViewById(R.id.days_container);
        mTimePicker = findViewById(R.id.time_picker);

        ArrayList<String> durations = new ArrayList<>();
        for (Integer minutes : DURATIONS) {
            // Null gives the no-timer label; other values are formatted into the minutes string,
            // so 15 becomes the x_minutes text for 15.
            durations.add(minutes == null ? context.getString(R.string.no_timer) : context.getString(R.string.x_minutes, minutes));
        }
        mDurationSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, durations));

        // Monday to Sunday.
        String[] days = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            CheckBox day = new CheckBox(context);
            // getShortWeekdays puts Sunday at 1 through Saturday at 7, so i + 2 maps i = 0 to
            // Monday at 2, and i == 6 wraps to Sunday at 1.
            day.setText(days[i == 6 ? 1 : i + 2]);
            mDayChecks.add(day);
            mDaysContainer.addView(day);
        }
        // The days and time picker are visible only while a schedule is ticked; getConfigData
        // still reads their states when they are hidden.
        mScheduleCheck.setOnCheckedChangeListener((button, checked) -> {
            mDaysContainer.setVisibility(checked ? VISIBLE : GONE);
            mTimePicker.setVisibility(checked ? VISIBLE : GONE);
        });
    }

    public void setVideoData(MeditationVideoData videoData) {
        mVideoData = videoData;
    }

    /**
     * Offers the track's default text, the scene's texts and the generic ones; picking one fills
     * the message.
     */
    public void setTemplates(String defaultInfoText, ArrayList<String> sceneTexts, ArrayList<String> genericTexts) {
        // Order is default text, scene texts, generic texts; null inputs are skipped, and list
        // indices match spinner positions.
        ArrayList<String> templates = new ArrayList<>();
        if (defaultInfoText != null) {
            templates.add(defaultInfoText);
        }
        if (sceneTexts != null) {
            templates.addAll(sceneTexts);
        }
        if (genericTexts != null) {
            templates.addAll(genericTexts);
        }
        mTemplateSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, templates));
        // Selecting an entry replaces the message with that template, discarding any typed text.
        mTemplateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMessageEdit.setText(templates.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts the message as the default text; a null default leaves the field empty.
        mMessageEdit.setText(defaultInfoText);
    }

    public void setMaxInfoTextLength(int maxLength) {
        // Replaces any earlier filters, so only the latest limit applies.
        mMessageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnPreviewClickListener(OnClickListener listener) {
        findViewById(R.id.preview_button).setOnClickListener(listener);
    }

    public void setOnNextClickListener(OnClickListener listener) {
        findViewById(R.id.next_button).setOnClickListener(listener);
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getContext(), mMessageEdit);
    }

    /**
     * A schedule needs at least one day.
     */
    public boolean validate() {
        // Builds the whole config only to check the days; with the schedule unticked this always
        // passes.
        if (mScheduleCheck.isChecked() && !getConfigData().scheduledDays.contains(true)) {
            Toast.makeText(getContext(), R.string.please_choose_a_day, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean verifyView() {
        return validate();
    }

    public MeditationConfigurationData getConfigData() {
        MeditationConfigurationData data = new MeditationConfigurationData();
        data.isOnASchedule = mScheduleCheck.isChecked();
        data.scheduledDays = new ArrayList<>();
        for (CheckBox day : mDayChecks) {
            data.scheduledDays.add(day.isChecked());
        }
        // Zero-padded 24-hour form, so 7:05 becomes "07:05"; Locale.US keeps ASCII digits whatever
        // the device locale. Null when there is no schedule.
        data.timeOfDay = data.isOnASchedule
                ? String.format(Locale.US, "%02d:%02d", mTimePicker.getHour(), mTimePicker.getMinute()) : null;
        String message = mMessageEdit.getText().toString().trim();
        // A blank or whitespace-only message becomes null rather than an empty string.
        data.overlayMessage = message.isEmpty() ? null : message;
        // The value is looked up by spinner position in DURATIONS, so labels and values stay
        // aligned.
        data.duration = DURATIONS[mDurationSpinner.getSelectedItemPosition()];
        data.shouldOverlayBreathingExercise = mBreathingCheck.isChecked();
        return data;
    }
}
