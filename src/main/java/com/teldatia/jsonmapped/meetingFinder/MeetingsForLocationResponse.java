/*
 * Meetings found for a location, with a boxed distance that is null when absent; meetings starts
 * empty.
 */
package com.teldatia.jsonmapped.meetingFinder;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class MeetingsForLocationResponse {
  @JsonProperty("distance_meters")
  public Long distanceMeters;
  public ArrayList<Meeting> meetings = new ArrayList<>();
}
