/*
 * One recurring weekly slot of a meeting: a boxed weekday and a time string.
 */
package com.teldatia.jsonmapped.meetingFinder;

import org.codehaus.jackson.annotate.JsonProperty;

public class ScheduledTime {
  /** 0 = Sunday ... 6 = Saturday. */
  @JsonProperty("recurring_day_of_week")
  public Integer recurringDayOfWeek;
  @JsonProperty("time_HHmm")
  public String timeHHmm;
}
