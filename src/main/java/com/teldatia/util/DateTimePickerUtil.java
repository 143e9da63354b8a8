/*
 * Shows the platform date picker and, optionally, a time picker after it, editing one shared
 * Calendar and handing its final time to the listener. The calendar starts at now or at the
 * setInitialDate value, and both dialogs open on its current fields, so the setters must be called
 * before pickDate or pickDateTime.
 */
package com.teldatia.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/** Asks for a date, or a date then a time of day, in the platform pickers. */
public class DateTimePickerUtil {
	public interface OnDateTimeSetListener {
		void onDateTimeSet(Date dateTime);
	}

	private final Context mContext;
	private final Calendar mCalendar = Calendar.getInstance();
	private Date mMinDate;
	private OnDateTimeSetListener mListener;

	public DateTimePickerUtil(Context context) {
		mContext = context;
	}

	public DateTimePickerUtil setInitialDate(Date date) {
		if (date != null) {
			mCalendar.setTime(date);
		}
		return this;
	}

	public DateTimePickerUtil setMinDate(Date date) {
		mMinDate = date;
		return this;
	}

	public DateTimePickerUtil setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mListener = listener;
		return this;
	}

	public void pickDate() {
		showDatePicker(false);
	}

	public void pickDateTime() {
		showDatePicker(true);
	}

	private void showDatePicker(final boolean thenTime) {
		DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, day) -> {
			// Only the day changes here; in date-only mode the time of day, seconds and
			// milliseconds keep their earlier values.
			mCalendar.set(year, month, day);
			if (thenTime) {
				new TimePickerDialog(mContext, (timeView, hour, minute) -> {
					mCalendar.set(Calendar.HOUR_OF_DAY, hour);
					mCalendar.set(Calendar.MINUTE, minute);
					// Seconds are cleared so a picked time is exact to the minute; milliseconds
					// keep their earlier value.
					mCalendar.set(Calendar.SECOND, 0);
					done();
				}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(mContext)).show();
			} else {
				done();
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		if (mMinDate != null) {
			dialog.getDatePicker().setMinDate(mMinDate.getTime());
		}
		dialog.show();
	}

	private void done() {
		if (mListener != null) {
			mListener.onDateTimeSet(mCalendar.getTime());
		}
	}
}
