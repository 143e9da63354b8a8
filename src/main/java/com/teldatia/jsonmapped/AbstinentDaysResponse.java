package com.teldatia.jsonmapped;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Day statuses ("abstinent" or "slip") by "yyyy-MM-dd", and the current streak in days.
 */
public class AbstinentDaysResponse {
    @JsonProperty("days")
    public HashMap<String, String> days;
    @JsonProperty("streak")
    public int streak;
}
