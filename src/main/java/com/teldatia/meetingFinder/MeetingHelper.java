/*
 * Static helpers that turn a meeting's day index and "HHmm" time strings into Calendar values,
 * display text and day-part checks. Day indices are mapped to Calendar.DAY_OF_WEEK by adding 1, so
 * 0 is Sunday. A null or unparseable time is logged where parsed and then falls back to hour 0,
 * the day name alone, an empty string or an unchanged calendar instead of throwing.
 */
package com.teldatia.meetingFinder;

import android.content.Context;
import android.util.Log;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.helpers.Distance;
import com.teldatia.jsonmapped.meetingFinder.Meeting;
import com.teldatia.jsonmapped.meetingFinder.ScheduledTime;
import com.teldatia.util.DateHelper;
import com.teldatia.util.location.SearchLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class MeetingHelper {
  private final static String TAG = MeetingHelper.class.getSimpleName();

  /**
   * Returns null without a search location. The meeting's coordinates must be non-null, because
   * they are passed straight to the distance calculation. The result is in km or miles per the
   * app's metric setting and formatted by Distance.getStr.
   */
  static String getDistanceText(Context ctx, SearchLocation location, Meeting meeting) {
    if (location == null) {
      return null;
    }
    int meters = Distance.calculateDistanceInMeters(
        location.latitude,
        location.longitude,
        meeting.locationLat,
        meeting.locationLng
    );

    Distance distance =
        Application.useMetricUnits()
            ? new Distance(Distance.metersToKm(meters), Distance.DistanceUnit.KM)
            : new Distance(Distance.metersToMiles(meters), Distance.DistanceUnit.MILE);
    return distance.getStr(ctx);
  }

  // Return 0 (midnight) if time is invalid.
  static int getHourOfDay(String timeHHmm) {
    // parse() leaves the parsed fields in the format's own calendar, which is read afterwards; for
    // example "1930" gives 19.
    SimpleDateFormat hhmmFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
    if (timeHHmm == null) {
      return 0;
    }
    try {
      hhmmFormat.parse(timeHHmm);
    } catch (ParseException e) {
      Log.e(TAG, "Unable to parse time: " + timeHHmm, e);
      return 0;
    }
    return hhmmFormat.getCalendar().get(Calendar.HOUR_OF_DAY);
  }

  /**
   * Moves today to the given weekday within the current week as the default Calendar defines it,
   * then applies the time. If that moment is not in the future, 7 days are added. For example, a
   * Monday 0900 slot that has already passed this week becomes next Monday at 09:00.
   */
  static Calendar getNextCalendar(int dow, String hhmm) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.DAY_OF_WEEK, dow + 1);
    c = updateCalendarForTime(c, hhmm);
    if (!DateHelper.isFutureDate(c)) {
      // This calendar would be in the past, so use a week later date instead.
      c.add(Calendar.DAY_OF_MONTH, 7);
    }
    return c;
  }
 
  /**
   * For example, "0930" becomes 930; a day with no schedule entry gives 0.
   */
  static Integer intTimeForDOW(int dow, ArrayList<ScheduledTime> schedule) {
    String strVal = strTimeForDOW(dow, schedule);
    return strVal != null ? Integer.valueOf(strVal) : 0;
  }

  /**
   * Afternoon is hours 12 to 17 and evening is 18 and later. Morning is anything before 12, which
   * also covers null or invalid times because they yield hour 0.
   */
  static boolean isAfternoon(String timeHHmm) {
    int hourOfDay = getHourOfDay(timeHHmm);
    return hourOfDay >= 12 && hourOfDay < 18;
  }

  static boolean isEvening(String timeHHmm) {
    return getHourOfDay(timeHHmm) >= 18;
  }

  static boolean isMorning(String timeHHmm) {
    return getHourOfDay(timeHHmm) < 12;
  }

  /**
   * Example in an English locale: dow 1 with "1930" gives "Monday, 7:30 PM". A null or bad time
   * gives just the day name.
   */
  static String prettyDayTime(int dow, String timeHHmm) {
    SimpleDateFormat datetime = new SimpleDateFormat("EEEE, h:mm a", Locale.getDefault());
    SimpleDateFormat hhmmFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
    SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.getDefault());
    Calendar c = Calendar.getInstance();
    c.set(Calendar.DAY_OF_WEEK, dow + 1);
    if (timeHHmm == null) {
      return dayFormatter.format(c.getTime());
    }
    try {
      hhmmFormat.parse(timeHHmm);
    } catch (ParseException e) {
      Log.e(TAG, "Unable to parse time: " + timeHHmm, e);
      // If time is unparseable, just get day instead.
      return dayFormatter.format(c.getTime());
    }
    c.set(Calendar.HOUR_OF_DAY, hhmmFormat.getCalendar().get(Calendar.HOUR_OF_DAY));
    c.set(Calendar.MINUTE, hhmmFormat.getCalendar().get(Calendar.MINUTE));
    return datetime.format(c.getTime());
  }

  /**
   * hhmm must be non-null because equals is called on it. "1200" and "2400"/"0000" map to
   * localized noon and midnight strings. Other values are reformatted, for example "1530" to "3:30
   * pm", and unparseable input gives "".
   */
  static String prettyFormatTime(Context ctx, String hhmm) {
    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
    SimpleDateFormat inputFormat = new SimpleDateFormat("HHmm");
    if (hhmm.equals("1200")) {
      return ctx.getString(R.string.noon);
    } else if (hhmm.equals("2400") || hhmm.equals("0000")) {
      return ctx.getString(R.string.midnight);
    }
    Date d;
    try {
      d = inputFormat.parse(hhmm);
    } catch (ParseException e) {
      Log.e(TAG, "Failed to parse time: " + hhmm, e);
      return "";
    }
    return sdf.format(d).replace("AM", "am").replace("PM", "pm");
  }

  /**
   * Localized full weekday name for a 0-based day index; for example, 0 gives Sunday in English.
   */
  static String prettyLongDay(int dow) {
    Locale locale = Locale.getDefault();
    SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", locale);
    Calendar c = Calendar.getInstance();
    c.set(Calendar.DAY_OF_WEEK, dow + 1);
    return dayFormatter.format(c.getTime());
  }

  /**
   * Like prettyDayTime but only the clock part; null or unparseable input gives an empty string.
   */
  static String prettyTime(String timeHHmm) {
    SimpleDateFormat datetime = new SimpleDateFormat("h:mm a", Locale.getDefault());
    SimpleDateFormat hhmmFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
    Calendar c = Calendar.getInstance();
    if (timeHHmm == null) {
      return "";
    }
    try {
      hhmmFormat.parse(timeHHmm);
    } catch (ParseException e) {
      Log.e(TAG, "Unable to parse time: " + timeHHmm, e);
      return "";
    }
    c.set(Calendar.HOUR_OF_DAY, hhmmFormat.getCalendar().get(Calendar.HOUR_OF_DAY));
    c.set(Calendar.MINUTE, hhmmFormat.getCalendar().get(Calendar.MINUTE));
    return datetime.format(c.getTime());
  }

  /**
   * The schedule must be non-null. The first entry for the day wins and any later ones are
   * ignored; null means the meeting does not run that day.
   */
  static String strTimeForDOW(int dow, ArrayList<ScheduledTime> schedule) {
    for (ScheduledTime scheduledTime : schedule) {
      if (scheduledTime.recurringDayOfWeek == dow) {
        return scheduledTime.timeHHmm;
      }
    }
    return null;
  }

  // Update calendar object for hhmm time.  If time is invalid, don't touch the calendar.
  static Calendar updateCalendarForTime(Calendar calendar, String hhmm) {
    // Mutates and returns the same instance, setting only hour and minute so the date is kept.
    SimpleDateFormat hhmmFormat = new SimpleDateFormat("HHmm", Locale.getDefault());
    if (hhmm == null) {
      return calendar;
    }
    try {
      hhmmFormat.parse(hhmm);
    } catch (ParseException e) {
      Log.e(TAG, "Unable to parse time: " + hhmm, e);
      return calendar;
    }
    calendar.set(Calendar.HOUR_OF_DAY, hhmmFormat.getCalendar().get(Calendar.HOUR_OF_DAY));
    calendar.set(Calendar.MINUTE, hhmmFormat.getCalendar().get(Calendar.MINUTE));
    return calendar;
  }
}
