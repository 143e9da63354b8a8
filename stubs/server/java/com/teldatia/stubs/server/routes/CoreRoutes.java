// Part of the stand-in backend (stubs/server): the core paths - sync, notification poll, name,
// avatar, profile settings (form post) and the marketing-consent flag.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class CoreRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.route("sync_logs", CoreRoutes::sync);
        s.route("check_notifications", CoreRoutes::notifications);
        s.route("save_name", (a, b) -> {
            a.name = b.path("patient_name").asText();
            a.data.put("patient_name", a.name);
            return null;
        });
        s.route("set_avatar_id", (a, b) -> {
            a.data.put("avatar_id", b.path("avatar_id").asInt());
            return null;
        });
        s.route("get_gdpr_has_marketing_consent", (a, b) -> {
            ObjectNode r = StubServer.json().createObjectNode();
            r.put("has_marketing_consent", a.data.path("has_marketing_consent").asBoolean(false));
            return r;
        });
        s.route("save_profile_settings", (a, b) -> {
            ObjectNode profile = a.data.putObject("profile");
            for (String k : new String[]{"name", "last_name", "age", "location", "gender", "avatar_id"}) {
                profile.put(k, b.path(k).asText());
            }
            a.name = b.path("name").asText();
            return "success";
        });
    }

    /** Stores the uploads, then answers every record of the account. */
    public static Object sync(Account a, ObjectNode body) {
        ObjectNode reply = StubServer.json().createObjectNode();
        ArrayNode saved = reply.putArray("saved_local_ids");
        for (JsonNode u : body.path("uploads")) {
            ObjectNode fields = u.path("attributes").isObject() ? (ObjectNode) u.get("attributes") : StubServer.json().createObjectNode();
            if (!fields.has("local_time") && !u.path("localtime").isMissingNode() && !u.path("localtime").isNull()) {
                fields.put("local_time", u.get("localtime").asText());
            }
            a.saveLog(u.path("model_type").asInt(), fields);
            saved.add(u.path("local_id").asInt());
        }
        ArrayNode logs = reply.putArray("logs");
        for (int type = 1; type <= 38; type++) {
            for (ObjectNode r : a.logs(type)) {
                ObjectNode l = logs.addObject();
                l.put("rr_id", r.get("rr_id").asInt());
                l.put("model_type", type);
                l.put("localtime", r.path("local_time").asText());
                l.put("attributes", r);
            }
        }
        return reply;
    }

    /**
     * The account's state; HomeRoutes adds the check-in fields (is_time_for_checkin and the
     * questions) from its data file.
     */
    static Object notifications(Account a, ObjectNode body) {
        ObjectNode r = StubServer.json().createObjectNode();
        r.put("account_v2_status", a.data.has("account_v2_status") ? a.data.get("account_v2_status").asInt() : a.email != null ? 2 : 0);
        r.put("is_linked_with_supporters", a.data.path("clinician_links").size() + a.data.path("supporters").size() > 0);
        if (a.name != null) {
            r.putObject("refresh_profile").put("name", a.name);
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = a.data.path("notifications").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            r.put(e.getKey(), e.getValue());
        }
        return r;
    }
}
