/*
 * Formats and parses the app's date and date-time strings in the device's time zone, and derives
 * day counts, weekday numbers and labels such as Today or Yesterday. Each call builds its own
 * US-locale formatter, so digits do not follow the device locale and no SimpleDateFormat, which is
 * not thread-safe, is shared.
 */
package com.teldatia.util;

import android.content.Context;

import com.teldatia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Date strings in the app's formats (local time zone). */
public class DateHelper {
    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** "yyyy-MM-dd" */
    public static String dateString() {
        return dateString(new Date());
    }

    public static String dateString(Date date) {
        return fmt("yyyy-MM-dd").format(date);
    }

    public static String dateString(long millis) {
        return dateString(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String dateTimeNoTString(Date date) {
        return fmt("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String dateTimeNoTString(long millis) {
        return dateTimeNoTString(new Date(millis));
    }

    /** "yyyy-MM-ddTHH:mm:ss" */
    public static String dateTimeString() {
        return dateTimeString(new Date());
    }

    public static String dateTimeString(Date date) {
        return fmt("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    /** Parses dateTimeNoTString, dateTimeString or dateString output. */
    public static Date dateTimeFromString(String s) throws ParseException {
        // Turning the T into a space lets one pattern read both date-time forms; ten characters or
        // fewer means the date-only form, because yyyy-MM-dd is exactly ten long.
        String t = s.trim().replace('T', ' ');
        return fmt(t.length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").parse(t);
    }

    public static Date dateFromTimeAgo(int days, int hours, int minutes) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across day and month boundaries, so subtracting 2 hours at 01:00
        // lands at 23:00 on the previous day.
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.add(Calendar.HOUR_OF_DAY, -hours);
        c.add(Calendar.MINUTE, -minutes);
        return c.getTime();
    }

    /** Whole calendar days from a to b. */
    public static long daysBetween(Date a, Date b) {
        // Adding half a day before truncating rounds to the nearest day, so a span of 23 or 25
        // hours between midnights across a daylight-saving change still counts as one day.
        return TimeUnit.MILLISECONDS.toDays(startOfDay(b) - startOfDay(a) + TimeUnit.HOURS.toMillis(12));
    }

    /** Day of week today, Sunday = 0. */
    public static int dow() {
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting one gives 0 to 6.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isFutureDate(Calendar c) {
        return c.getTimeInMillis() > System.currentTimeMillis();
    }

    public static boolean isToday(Date date) {
        return dateString(date).equals(dateString());
    }

    /** "Today", "Yesterday", else the date in pattern. */
    public static String prettyDayOrFormat(Context ctx, Date date, String pattern) {
        if (isToday(date)) {
            return ctx.getString(R.string.today);
        }
        // Matches only the calendar day before today; older dates and future days fall through to
        // the pattern, formatted in the device locale.
        if (daysBetween(date, new Date()) == 1) {
            return ctx.getString(R.string.yesterday);
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
