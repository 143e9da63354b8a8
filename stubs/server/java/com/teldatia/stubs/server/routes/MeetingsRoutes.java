// Stand-in server routes (tests and the start only, not app code): the meeting finder.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import java.util.Iterator;
import java.util.LinkedHashSet;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Meeting finder: meetings from data/meetings.json within distance_meters of a point, the user's
 * bookmarks, the filter vocabularies, and meeting check-ins (records of type 32).
 */
public class MeetingsRoutes implements Routes {
  static final int SUPPORT_MEETING_CHECK_IN = 32;
  private static final double EARTH_RADIUS_METERS = 6371000;

  @Override
  public void register(StubServer s) {
    s.route("recovery_path/get_support_meetings_for_location", (a, body) -> {
      double lat = body.get("latitude").asDouble();
      double lng = body.get("longitude").asDouble();
      long distance = body.get("distance_meters").asLong();
      ArrayNode meetings = StubServer.json().createArrayNode();
      for (JsonNode meeting : StubServer.data("meetings.json").get("meetings")) {
        if (meters(lat, lng, meeting.get("location_lat").asDouble(), meeting.get("location_lng").asDouble()) <= distance) {
          meetings.add(meeting);
        }
      }
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("distance_meters", distance);
      out.put("meetings", meetings);
      return out;
    });
    s.route("recovery_path/get_support_meeting_bookmarks_and_filter_options", (a, body) -> {
      JsonNode dataset = StubServer.data("meetings.json");
      LinkedHashSet<String> tags = new LinkedHashSet<>();
      for (JsonNode meeting : dataset.get("meetings")) {
        for (JsonNode tag : meeting.get("meeting_tags")) {
          tags.add(tag.asText());
        }
      }
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("bookmarks", bookmarks(a.data));
      ArrayNode allTags = out.putArray("all_filter_tags");
      for (String tag : tags) {
        allTags.add(tag);
      }
      out.put("all_program_types", dataset.get("program_types"));
      return out;
    });
    s.route("recovery_path/add_support_meeting_bookmark", (a, body) -> {
      ObjectNode bookmark = StubServer.json().createObjectNode();
      bookmark.put("id", a.nextId());
      bookmark.put("meeting", body.get("meeting"));
      bookmark.put("day_of_week", body.get("day_of_week"));
      bookmark.put("time_HHmm", body.get("time_HHmm"));
      bookmarks(a.data).add(bookmark);
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("bookmarks", bookmarks(a.data));
      return out;
    });
    s.route("recovery_path/delete_support_meeting_bookmark", (a, body) -> {
      int id = body.get("id").asInt();
      for (Iterator<JsonNode> it = bookmarks(a.data).iterator(); it.hasNext(); ) {
        if (it.next().get("id").asInt() == id) {
          it.remove();
        }
      }
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("bookmarks", bookmarks(a.data));
      return out;
    });
    s.route("add_support_meeting_checkin", (a, body) -> {
      ObjectNode record = PlacesRoutes.fields(body);
      record.remove("edit_of_support_meeting_checkin_id");
      int id = body.has("edit_of_support_meeting_checkin_id")
          ? a.saveLog(SUPPORT_MEETING_CHECK_IN, body.get("edit_of_support_meeting_checkin_id").asInt(), record)
          : a.saveLog(SUPPORT_MEETING_CHECK_IN, record);
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("support_meeting_checkin_id", id);
      return out;
    });
  }

  private static ArrayNode bookmarks(ObjectNode data) {
    if (!data.has("meeting_bookmarks")) {
      data.putArray("meeting_bookmarks");
    }
    return (ArrayNode) data.get("meeting_bookmarks");
  }

  private static double meters(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(h));
  }
}
