/*
 * Looks up a calendar id through the calendar content provider and fills the column values for a
 * new one-hour event, either one-off or weekly, in the default time zone.
 */
package com.teldatia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.Date;
import java.util.TimeZone;

/** Reads the device's default calendar and builds event rows for CalendarContract.Events. */
public class CalendarHelper {
  private static final long ONE_HOUR_MS = 60 * 60 * 1000;

  public enum Frequency { ONE_OFF, SAME_DAY_EACH_WEEK }

  /** The primary calendar's id, else the first calendar's, else null. */
  public static String getDefaultCalendarId(Context ctx) {
    String id = null;
    // Keeps the first row's id, then replaces it with each row marked primary: rows (3, not
    // primary), (5, primary), (7, not primary) give 5.
    try (Cursor cursor = ctx.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
        new String[] {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY},
        null, null, null)) {
      while (cursor != null && cursor.moveToNext()) {
        if (id == null || cursor.getInt(1) == 1) {
          id = cursor.getString(0);
        }
      }
    } catch (SecurityException | IllegalArgumentException e) {
      return null;
    }
    return id;
  }

  public static ContentValues getActivityValues(Context ctx, String title, Date start, Frequency frequency) {
    ContentValues values = new ContentValues();
    values.put(CalendarContract.Events.CALENDAR_ID, getDefaultCalendarId(ctx));
    values.put(CalendarContract.Events.TITLE, title);
    values.put(CalendarContract.Events.DTSTART, start.getTime());
    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
    // Weekly rows carry a one-hour DURATION and a weekly RRULE instead of an end time; one-off
    // rows end ONE_HOUR_MS (3,600,000 ms) after the start.
    if (frequency == Frequency.SAME_DAY_EACH_WEEK) {
      values.put(CalendarContract.Events.DURATION, "PT1H");
      values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY");
    } else {
      values.put(CalendarContract.Events.DTEND, start.getTime() + ONE_HOUR_MS);
    }
    return values;
  }
}
