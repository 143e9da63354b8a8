/*
 * Check-in reply; the boxed id is null when the key is absent.
 */
package com.teldatia.jsonmapped.meetingFinder;

import org.codehaus.jackson.annotate.JsonProperty;

public class MeetingCheckInResponse {
  @JsonProperty("support_meeting_checkin_id")
  public Integer supportMeetingCheckinId;
}
