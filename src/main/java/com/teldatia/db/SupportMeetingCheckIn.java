/*
 * Wraps a stored support-meeting check-in. It copies the meeting's fields into a request body so
 * they can be sent again, and builds a detail text of meeting name, location and notes.
 */
package com.teldatia.db;

import android.content.Context;
import android.text.TextUtils;

import com.teldatia.R;

import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.node.ObjectNode;

/**
 * A check-in at a support meeting. Attributes: meeting_ref, meeting_name, organization_short,
 * location_name, day_of_week, time_HHmm, notes.
 */
public class SupportMeetingCheckIn extends BaseModel {

  public SupportMeetingCheckIn(DB db, String key, int rrId) {
    super(db, key, rrId);
  }

  public SupportMeetingCheckIn(DB db, String key, int rrId, int modelType, Date localtime) {
    super(db, key, rrId, modelType, localtime);
  }

  public String meetingName() {
    return stringAttr("meeting_name");
  }

  public String notes() {
    return stringAttr("notes");
  }

  /** Copies the meeting's fields into a request body, for an edit that resends them. */
  public void putMeetingFields(ObjectNode body) {
    for (String name : new String[] {"meeting_ref", "meeting_name", "organization_short", "location_name", "time_HHmm"}) {
      // Each string field goes in as stringAttr returns it; day_of_week goes as a number with 0
      // passed as the default.
      body.put(name, stringAttr(name));
    }
    body.put("day_of_week", intAttr("day_of_week", 0));
  }

  public CharSequence formattedDetail(Context ctx) {
    ArrayList<String> lines = new ArrayList<>();
    // The meeting line is always present, and empty location or notes are left out, giving one to
    // three lines.
    lines.add(ctx.getString(R.string.checked_in_to_meeting, meetingName()));
    if (!TextUtils.isEmpty(stringAttr("location_name"))) {
      lines.add(stringAttr("location_name"));
    }
    if (!TextUtils.isEmpty(notes())) {
      lines.add(notes());
    }
    return TextUtils.join("\n", lines);
  }
}
