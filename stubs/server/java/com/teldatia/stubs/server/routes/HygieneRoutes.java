// Stand-in server routes (tests and the start only, not app code): the hygiene checklist and the meal plan.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Iterator;

/** Daily hygiene checklist and its config, the meal plan and print requests. */
public class HygieneRoutes implements Routes {
    static final int DAILY_HYGIENE_CHECKLIST = 29;

    @Override
    public void register(StubServer s) {
        s.route("get_daily_hygiene_data", (a, b) -> {
            String day = b.path("local_time_stamp").asText();
            if (day.length() < 10) throw new StubServer.Fail(400, "local_time_stamp missing");
            ObjectNode data = StubServer.json().createObjectNode();
            data.put("config", config(a));
            JsonNode saved = days(a).get(day.substring(0, 10));
            data.put("checked_items", saved != null ? saved.get("checked_items") : StubServer.json().createArrayNode());
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("daily_hygiene_data", data);
            return reply;
        });
        s.route("save_daily_hygiene_checklist", (a, b) -> {
            String localTime = b.path("local_time").asText();
            if (localTime.length() < 10 || !(b.get("checked_items") instanceof ArrayNode))
                throw new StubServer.Fail(400, "local_time or checked_items missing");
            ObjectNode days = days(a);
            String day = localTime.substring(0, 10);
            ObjectNode fields = StubServer.json().createObjectNode();
            fields.put("local_time", localTime);
            fields.put("checked_items", b.get("checked_items"));
            fields.put("config", config(a));
            int editId = b.path("edit_of_daily_hygiene_checklist_id").asInt();
            if (editId > 0) {
                // An edit replaces the checklist with a new record that keeps its own config.
                for (ObjectNode old : a.logs(DAILY_HYGIENE_CHECKLIST)) {
                    if (old.path("rr_id").asInt() == editId && old.has("config")) fields.put("config", old.get("config"));
                }
                if (!a.deleteLog(DAILY_HYGIENE_CHECKLIST, editId)) throw new StubServer.Fail(404, "no such checklist");
                fields.put("rr_id", a.saveLog(DAILY_HYGIENE_CHECKLIST, withoutId(fields)));
            } else {
                // One checklist per day: a later save of the same day replaces it.
                JsonNode old = days.get(day);
                if (old != null && a.deleteLog(DAILY_HYGIENE_CHECKLIST, old.path("rr_id").asInt())) {
                    fields.put("rr_id", a.saveLog(DAILY_HYGIENE_CHECKLIST, old.path("rr_id").asInt(), withoutId(fields)));
                } else {
                    fields.put("rr_id", a.saveLog(DAILY_HYGIENE_CHECKLIST, withoutId(fields)));
                }
            }
            days.put(day, fields);
            return StubServer.json().createObjectNode();
        });
        s.route("save_daily_hygiene_config", (a, b) -> {
            if (!(b.get("config") instanceof ArrayNode)) throw new StubServer.Fail(400, "config missing");
            a.data.put("hygiene_config", b.get("config"));
            return StubServer.json().createObjectNode();
        });
        s.route("meal_plan", (a, b) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            JsonNode stored = StubServer.data("meal_plan.json");
            reply.put("meal_plan", a.data.has("meal_plan") ? a.data.get("meal_plan") : stored.get("meal_plan"));
            reply.put("exchange_definitions", stored.get("exchange_definitions"));
            return reply;
        });
        s.route("print_request", (a, b) -> {
            if (b.path("send_to_email").asText().isEmpty() || !b.has("print_configuration"))
                throw new StubServer.Fail(400, "send_to_email or print_configuration missing");
            ArrayNode requests = a.data.has("print_requests") ? (ArrayNode) a.data.get("print_requests")
                    : a.data.putArray("print_requests");
            ObjectNode request = requests.addObject();
            request.put("send_to_email", b.get("send_to_email"));
            request.put("print_configuration", b.get("print_configuration"));
            return StubServer.json().createObjectNode();
        });
    }

    static JsonNode config(Account a) {
        return a.data.has("hygiene_config") ? a.data.get("hygiene_config")
                : StubServer.data("hygiene_checklist_config.json").get("config");
    }

    static ObjectNode days(Account a) {
        return a.data.has("hygiene_days") ? (ObjectNode) a.data.get("hygiene_days") : a.data.putObject("hygiene_days");
    }

    static ObjectNode withoutId(ObjectNode fields) {
        ObjectNode copy = StubServer.json().createObjectNode();
        for (Iterator<String> it = fields.getFieldNames(); it.hasNext(); ) {
            String name = it.next();
            if (!name.equals("rr_id")) copy.put(name, fields.get(name));
        }
        return copy;
    }
}
