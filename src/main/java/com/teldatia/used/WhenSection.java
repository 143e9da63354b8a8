/*
 * A compound view for picking when something happened, with three radio choices and a button that
 * shows the picked time and day. Each user choice goes through changed, which shows the date and
 * notifies the listener. setPickedDate only shows the date and moves the radio choice, without
 * notifying. The host must call onResume itself so that "Just now" keeps up with the clock.
 */
package com.teldatia.used;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.teldatia.R;
import com.teldatia.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** When something happened: just now, earlier today (time picker) or a previous day (date, then time). */
public class WhenSection extends LinearLayout {
    public interface OnWhenChangedListener {
        void onWhenChanged(Date when);
    }

    private final RadioGroup mSelector;
    private final Button mWhenButton;
    /**
     * Starts at the construction time, so a form that is never touched still has a time.
     */
    private Date mPicked = new Date();
    private OnWhenChangedListener mListener;
    /**
     * Set while setPickedDate moves the radio choice, so that the move neither opens pickers nor
     * reports a change.
     */
    private boolean mIgnoreSelectorChange;

    public WhenSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_when_section, this);
        mSelector = findViewById(R.id.whenSectionSelector);
        mWhenButton = findViewById(R.id.whenSectionButton);
        // Checked before the listener is attached, so this first selection triggers nothing.
        mSelector.check(R.id.whenSectionJustNow);
        mSelector.setOnCheckedChangeListener((group, checkedId) -> {
            if (mIgnoreSelectorChange) {
                return;
            }
            if (checkedId == R.id.whenSectionJustNow) {
                changed(new Date());
            } else if (checkedId == R.id.whenSectionEarlierToday) {
                Calendar today = Calendar.getInstance();
                Calendar picked = Calendar.getInstance();
                picked.setTime(mPicked);
                // "Earlier today" keeps the last picked hour and minute on today's date. For
                // example, 3:40 PM on a previous day becomes 3:40 PM today, and the time picker
                // then opens to adjust it.
                today.set(Calendar.HOUR_OF_DAY, picked.get(Calendar.HOUR_OF_DAY));
                today.set(Calendar.MINUTE, picked.get(Calendar.MINUTE));
                changed(today.getTime());
                showTimePicker();
            } else if (checkedId == R.id.whenSectionPreviousDay) {
                // Only opens the date picker. The time stays unchanged until a date is chosen.
                showDatePicker();
            }
        });
        mWhenButton.setOnClickListener(v -> {
            // The button reopens the picker that matches the current choice: date then time for a
            // previous day, otherwise time only.
            if (mSelector.getCheckedRadioButtonId() == R.id.whenSectionPreviousDay) showDatePicker();
            else showTimePicker();
        });
        show(mPicked);
    }

    /** "Just now" follows the clock while the screen is away. */
    public void onResume() {
        if (mSelector.getCheckedRadioButtonId() == R.id.whenSectionJustNow) changed(new Date());
    }

    /**
     * A date set from outside shows under the selector option it falls in ("Just now" stays while the
     * date is the current minute), so that an edited log's time is not moved to now on resume.
     */
    public void setPickedDate(Date date) {
        // Within 60 seconds of the clock in either direction counts as "now".
        boolean now = Math.abs(System.currentTimeMillis() - date.getTime()) < 60000;
        if (date.equals(mPicked) || (now && mSelector.getCheckedRadioButtonId() == R.id.whenSectionJustNow)) {
            show(date);
            return;
        }
        mIgnoreSelectorChange = true;
        // A date outside today falls under "Previous day", whether it is in the past or the
        // future.
        mSelector.check(DateHelper.isToday(date) ? R.id.whenSectionEarlierToday : R.id.whenSectionPreviousDay);
        mIgnoreSelectorChange = false;
        show(date);
    }

    private void show(Date date) {
        mPicked = date;
        // The time is formatted for the device's locale, as in "3:05 PM", followed by the day text
        // from DateHelper.
        mWhenButton.setText(String.format("%s %s", new SimpleDateFormat("h:mm aa", Locale.getDefault()).format(date),
                DateHelper.prettyDayOrFormat(getContext(), date, "EEEE MMM d")));
    }

    public Date getPickedDate() {
        return mPicked;
    }

    public void setOnWhenChangedListener(OnWhenChangedListener listener) {
        mListener = listener;
    }

    public void setShowWhenSelector(boolean show) {
        mSelector.setVisibility(show ? VISIBLE : GONE);
    }

    private void changed(Date when) {
        show(when);
        // Unlike setPickedDate, every path through here notifies the listener.
        if (mListener != null) mListener.onWhenChanged(when);
    }

    private void showTimePicker() {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(mPicked);
        new TimePickerDialog(getContext(), (view, hour, minute) -> {
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            changed(cal.getTime());
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
    }

    private void showDatePicker() {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(mPicked);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, day) -> {
            // Only the date fields change, so the earlier time of day is kept until the time
            // picker chained below replaces it.
            cal.set(year, month, day);
            changed(cal.getTime());
            showTimePicker();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Days after the current moment cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
