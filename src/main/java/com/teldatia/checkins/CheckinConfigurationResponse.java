/*
 * Holds four hours read from JSON that bound the morning and evening check-in windows, each field
 * mapped from its snake_case key. An absent key leaves its hour at 0.
 */
package com.teldatia.checkins;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The hours between which morning and evening check-ins are shown.
 */
public class CheckinConfigurationResponse {
    @JsonProperty("morning_checkin_time_window_start_hour")
    public int morningCheckinTimeWindowStartHour;
    @JsonProperty("morning_checkin_time_window_end_hour")
    public int morningCheckinTimeWindowEndHour;
    @JsonProperty("evening_checkin_time_window_start_hour")
    public int eveningCheckinTimeWindowStartHour;
    @JsonProperty("evening_checkin_time_window_end_hour")
    public int eveningCheckinTimeWindowEndHour;
}
