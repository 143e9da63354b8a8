// Stand-in server routes (tests and the start only, not app code): places to avoid, region events and why-near answers.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Places to avoid: the stored list, geofence enter/exit events (records of type 24) and the
 * answers of the "why near or at a place" screen (records of type 25).
 */
public class PlacesRoutes implements Routes {
  static final int PLACES_TO_AVOID_REGION_EVENT = 24;
  static final int WHY_NEAR_OR_AT_PLACE_TO_AVOID = 25;

  @Override
  public void register(StubServer s) {
    s.route("recovery_path/get_places_to_avoid", (a, body) -> {
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("places_to_avoid", a.data.has("places_to_avoid")
          ? a.data.get("places_to_avoid") : StubServer.json().createArrayNode());
      return out;
    });
    s.route("recovery_path/set_places_to_avoid", (a, body) -> {
      a.data.put("places_to_avoid", body.has("places_to_avoid")
          ? body.get("places_to_avoid") : StubServer.json().createArrayNode());
      return StubServer.json().createObjectNode();
    });
    s.route("recovery_path/did_enter_place_to_avoid_region", (a, body) -> regionEvent(a, body, true));
    s.route("recovery_path/did_exit_place_to_avoid_region", (a, body) -> regionEvent(a, body, false));
    s.route("recovery_path/get_reasons_to_stay_in_recovery", (a, body) -> {
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("reasons_to_recover", a.data.has("reasons_to_recover")
          ? a.data.get("reasons_to_recover") : StubServer.json().createArrayNode());
      return out;
    });
    s.route("recovery_path/add_why_near_or_at_place_to_avoid", (a, body) -> {
      ObjectNode record = fields(body);
      record.remove("edit_of_why_near_or_at_place_to_avoid_id");
      int id = body.has("edit_of_why_near_or_at_place_to_avoid_id")
          ? a.saveLog(WHY_NEAR_OR_AT_PLACE_TO_AVOID, body.get("edit_of_why_near_or_at_place_to_avoid_id").asInt(), record)
          : a.saveLog(WHY_NEAR_OR_AT_PLACE_TO_AVOID, record);
      ObjectNode out = StubServer.json().createObjectNode();
      out.put("why_near_or_at_place_to_avoid_id", id);
      return out;
    });
  }

  /** Stored as posted ({is_realtime, has_place_data, data{...}}) plus is_enter and local_time. */
  private static Object regionEvent(Account a, ObjectNode body, boolean isEnter) {
    ObjectNode record = fields(body);
    record.put("is_enter", isEnter);
    JsonNode data = body.get("data");
    if (data != null && data.has("local_time")) {
      record.put("local_time", data.get("local_time").asText());
    }
    ObjectNode out = StubServer.json().createObjectNode();
    out.put("region_event_id", a.saveLog(PLACES_TO_AVOID_REGION_EVENT, record));
    return out;
  }

  /** The posted body without the account's credentials. */
  static ObjectNode fields(ObjectNode body) {
    ObjectNode record = StubServer.json().createObjectNode();
    record.putAll(body);
    record.remove("account_v2_device_uuid");
    record.remove("account_v2_long_lived_secret");
    return record;
  }
}
