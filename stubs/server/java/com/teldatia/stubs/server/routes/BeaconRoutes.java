// Stand-in server routes (tests and the start only, not app code): beacon people, relationships and beacon messages.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** The shared relationship list, beacon content and sent beacon messages. */
public class BeaconRoutes implements Routes {
    static final int BEACON_MESSAGE = 26;

    @Override
    public void register(StubServer s) {
        s.route("recovery_path/get_interpersonal_relationships", (a, body) -> relationshipsReply(a));
        s.route("recovery_path/save_interpersonal_relationships", (a, body) -> {
            ArrayNode list = StubServer.json().createArrayNode();
            for (JsonNode r : body.path("relationships")) list.add(stored(a, (ObjectNode) r));
            a.data.put("relationships", list);
            return relationshipsReply(a);
        });
        s.route("recovery_path/add_interpersonal_relationship", (a, body) -> {
            relationships(a).add(stored(a, (ObjectNode) body.get("relationship")));
            return StubServer.json().createObjectNode();
        });
        s.route("recovery_path/get_beacon_content_and_recipients", (a, body) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            ArrayNode recipients = reply.putArray("recipients");
            for (JsonNode r : relationships(a)) {
                if (r.path("is_beacon_recipient").asBoolean(false)) recipients.add(r);
            }
            reply.put("distress_options", StubServer.data("beacon_content.json").get("distress_options"));
            return reply;
        });
        s.route("add_beacon_message", (a, body) -> {
            ObjectNode fields = StubServer.json().createObjectNode();
            for (String k : new String[]{"suggested_message_body", "actual_message_body", "selected_recipients", "actual_recipients", "local_time"}) {
                if (body.has(k)) fields.put(k, body.get(k));
            }
            a.saveLog(BEACON_MESSAGE, fields);
            return StubServer.json().createObjectNode();
        });
    }

    /** The account's relationship list, created empty on first use. */
    static ArrayNode relationships(Account a) {
        if (!a.data.has("relationships")) a.data.putArray("relationships");
        return (ArrayNode) a.data.get("relationships");
    }

    static ObjectNode relationshipsReply(Account a) {
        ObjectNode reply = StubServer.json().createObjectNode();
        reply.put("relationships", relationships(a));
        return reply;
    }

    /** Gives a new entry an id and never leaves the phone null. */
    private static ObjectNode stored(Account a, ObjectNode r) {
        if (!r.path("id").isInt()) r.put("id", a.nextId());
        if (!r.path("mobile_phone_number").isTextual()) r.put("mobile_phone_number", "");
        return r;
    }
}
