// Stand-in server routes (tests and the start only, not app code): risky events.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

/** Risky events per account. Adding, editing and reviewing each answer with the whole list. */
public class RiskyRoutes implements Routes {
	@Override
	public void register(StubServer s) {
		s.route("get_risky_events", (a, body) -> reply(a));
		s.route("add_risky_event", (a, body) -> {
			ObjectNode event = events(a).addObject();
			copyFields(body.path("risky_event"), event);
			event.put("ref", a.nextId());
			event.put("has_been_reviewed", false);
			return reply(a);
		});
		s.route("edit_risky_event", (a, body) -> {
			ObjectNode event = find(a, body.path("risky_event").path("ref").asInt());
			copyFields(body.path("risky_event"), event);
			return reply(a);
		});
		s.route("review_risky_event", (a, body) -> {
			ObjectNode event = find(a, body.path("risky_event_id").asInt());
			event.put("has_been_reviewed", true);
			event.put("did_event_happen", body.path("event_happened").asBoolean());
			event.put("how_risky_was_event_1_to_10", body.get("how_risky_was_event_1_to_10"));
			event.put("how_well_coped_1_to_10", body.get("how_well_coped_1_to_10"));
			event.put("thoughts", body.get("thoughts"));
			event.put("reviewed_at_local_time", body.get("local_time"));
			return reply(a);
		});
	}

	private static ArrayNode events(Account a) {
		if (!a.data.has("risky_events")) a.data.putArray("risky_events");
		return (ArrayNode) a.data.get("risky_events");
	}

	private static ObjectNode find(Account a, int ref) {
		for (JsonNode event : events(a)) {
			if (event.path("ref").asInt() == ref) return (ObjectNode) event;
		}
		throw new StubServer.Fail(404, "no such risky event");
	}

	/** The event's own fields; ref and the review fields stay the server's. */
	private static void copyFields(JsonNode from, ObjectNode to) {
		for (Iterator<Map.Entry<String, JsonNode>> it = from.getFields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> field = it.next();
			String key = field.getKey();
			if (!key.equals("ref") && !key.equals("has_been_reviewed") && !key.equals("did_event_happen")
					&& !key.startsWith("how_risky_was") && !key.startsWith("how_well_coped") && !key.equals("thoughts")) {
				to.put(key, field.getValue());
			}
		}
	}

	private static ObjectNode reply(Account a) {
		ObjectNode reply = StubServer.json().createObjectNode();
		reply.put("risky_events", events(a));
		return reply;
	}
}
