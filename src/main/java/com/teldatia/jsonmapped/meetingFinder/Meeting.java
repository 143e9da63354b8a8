/*
 * One support meeting with its place, tags and schedule, parcelled as JSON through JsonParcelable.
 * The coordinates are boxed Doubles, so a missing one stays null. meetingTags starts empty, while
 * meetingScheduledTimes stays null when its key is absent.
 */
package com.teldatia.jsonmapped.meetingFinder;

import com.teldatia.jsonmapped.placesToAvoid.JsonParcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class Meeting extends JsonParcelable {
  public static final Creator<Meeting> CREATOR = creator(Meeting.class);

  public String ref;
  @JsonProperty("program_ref")
  public String programRef;
  @JsonProperty("meeting_name")
  public String meetingName;
  @JsonProperty("organization_short")
  public String organizationShort;
  @JsonProperty("location_name")
  public String locationName;
  @JsonProperty("location_address")
  public String locationAddress;
  @JsonProperty("location_lat")
  public Double locationLat;
  @JsonProperty("location_lng")
  public Double locationLng;
  @JsonProperty("meeting_tags")
  public ArrayList<String> meetingTags = new ArrayList<>();
  @JsonProperty("meeting_scheduled_times")
  public ArrayList<ScheduledTime> meetingScheduledTimes;
}
