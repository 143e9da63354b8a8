/*
 * A saved meeting with a weekday and time. CREATOR from JsonParcelable.creator parcels it,
 * together with its nested Meeting, as one JSON string.
 */
package com.teldatia.jsonmapped.meetingFinder;

import com.teldatia.jsonmapped.placesToAvoid.JsonParcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class Bookmark extends JsonParcelable {
  public static final Creator<Bookmark> CREATOR = creator(Bookmark.class);

  public int id;
  public Meeting meeting;
  @JsonProperty("day_of_week")
  public int dayOfWeek;
  @JsonProperty("time_HHmm")
  public String timeHHmm;
}
