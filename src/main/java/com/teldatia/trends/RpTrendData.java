/*
 * Jackson maps the reply's data_points array into DataPoint objects. The two values are Integer,
 * so they stay null when the field is absent or null. The morning flag is a primitive and defaults
 * to false.
 */
package com.teldatia.trends;

import org.codehaus.jackson.annotate.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Reply of recovery_path/trends_data: one point per saved check-in. */
public class RpTrendData {
    @JsonProperty("data_points")
    public ArrayList<DataPoint> dataPoints = new ArrayList<>();

    public static class DataPoint {
        @JsonProperty("motivation_value")
        public Integer motivationValue;
        @JsonProperty("how_effective_social_support_value")
        public Integer howEffectiveSocialSupportValue;
        @JsonProperty("was_morning_check_in")
        public boolean wasMorningCheckIn;
        @JsonProperty("local_time")
        public String localTime;

        public Date localTime() {
            try {
                // Putting a space in place of 'T' lets the ISO form and the space form parse
                // alike. parse(String) ignores text after the seconds, and the result is read in
                // the device's default time zone. Unparseable text gives null.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(localTime.replace('T', ' '));
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
