/*
 * Checks MeetingHelper's static helpers for distance text, time-of-day buckets, per-day schedule
 * lookup, next occurrence and display formats. Robolectric supplies the application context for
 * the string resources they use.
 */
package com.teldatia.meetingFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teldatia.jsonmapped.meetingFinder.Meeting;
import com.teldatia.jsonmapped.meetingFinder.ScheduledTime;
import com.teldatia.util.location.SearchLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeetingHelperTest {
  /**
   * Application context the helpers use to load resources for text such as "noon" and the distance
   * units.
   */
  private final Context ctx = RuntimeEnvironment.getApplication();

  /**
   * Builds one schedule entry for a weekday number and an HHmm time string.
   */
  private static ScheduledTime at(int dow, String hhmm) {
    ScheduledTime time = new ScheduledTime();
    time.recurringDayOfWeek = dow;
    time.timeHHmm = hhmm;
    return time;
  }

  @Test
  public void distanceTextFollowsTheUnits() {
    Meeting meeting = new Meeting();
    meeting.locationLat = 47.6205;
    meeting.locationLng = -122.3493;
    // The meeting is about 1.3 miles, or 2.0 km, from this point.
    SearchLocation here = new SearchLocation("here", 47.6062, -122.3321, false);
    Locale locale = Locale.getDefault();
    try {
      // The default locale chooses the unit, miles for the US and kilometres for the UK; finally
      // puts back the previous default so other tests are not affected.
      Locale.setDefault(Locale.US);
      assertEquals("1.3 mi", MeetingHelper.getDistanceText(ctx, here, meeting));
      Locale.setDefault(Locale.UK);
      assertEquals("2.0 km", MeetingHelper.getDistanceText(ctx, here, meeting));
    } finally {
      Locale.setDefault(locale);
    }
    // Without a search location there is no distance, so the text is null.
    assertNull(MeetingHelper.getDistanceText(ctx, null, meeting));
  }

  @Test
  public void timesOfDayScheduleAndFormats() {
    assertTrue(MeetingHelper.isMorning("0930"));
    assertTrue(MeetingHelper.isAfternoon("1230"));
    assertFalse(MeetingHelper.isAfternoon("1800"));
    assertTrue(MeetingHelper.isEvening("1800"));

    ArrayList<ScheduledTime> schedule = new ArrayList<>();
    schedule.add(at(1, "0930"));
    schedule.add(at(1, "1900"));
    // Day 1 has both 0930 and 1900, and the lookup returns the 0930 entry as the integer 930.
    assertEquals(930, (int) MeetingHelper.intTimeForDOW(1, schedule));
    // A day with no entry gives 0.
    assertEquals(0, (int) MeetingHelper.intTimeForDOW(2, schedule));
    assertEquals("0930", MeetingHelper.strTimeForDOW(1, schedule));

    // Day 3 is Wednesday, since day 0 is Sunday as prettyLongDay shows; the result must be in the
    // future and at most a week ahead.
    Calendar next = MeetingHelper.getNextCalendar(3, "1900");
    long ahead = next.getTimeInMillis() - System.currentTimeMillis();
    assertTrue(ahead > 0 && ahead <= 7L * 24 * 3600 * 1000);
    assertEquals(Calendar.WEDNESDAY, next.get(Calendar.DAY_OF_WEEK));
    assertEquals(19, next.get(Calendar.HOUR_OF_DAY));

    assertEquals("noon", MeetingHelper.prettyFormatTime(ctx, "1200"));
    assertEquals("midnight", MeetingHelper.prettyFormatTime(ctx, "0000"));
    assertEquals("9:30 am", MeetingHelper.prettyFormatTime(ctx, "0930"));
    assertEquals("Tuesday, 7:30 PM", MeetingHelper.prettyDayTime(2, "1930"));
    assertEquals("Sunday", MeetingHelper.prettyLongDay(0));
  }
}
