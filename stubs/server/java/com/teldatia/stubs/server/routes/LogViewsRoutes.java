// Stand-in server routes (tests and the start only, not app code): log deletes and log sharing.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/** Log detail deletes, sharing logs with linked supporters, and the time the sharing was last reviewed. */
public class LogViewsRoutes implements Routes {
    private static final Object[][] DELETES = {
            {"delete_anger_log", 15}, {"delete_cravings_and_urges_log", LogEntriesRoutes.CRAVINGS_AND_URGES_LOG},
            {"delete_refusal_log", LogEntriesRoutes.REFUSAL_LOG}, {"delete_rp_daily_checkin", HomeRoutes.RP_DAILY_CHECK_IN},
            {"delete_support_meeting_checkin", MeetingsRoutes.SUPPORT_MEETING_CHECK_IN}};

    @Override
    public void register(StubServer s) {
        for (Object[] d : DELETES) {
            final int type = (Integer) d[1];
            s.route((String) d[0], (a, body) -> {
                if (!a.deleteLog(type, body.path("id").asInt())) {
                    throw new StubServer.Fail(404, "No such log");
                }
                return StubServer.json().createObjectNode();
            });
        }
        s.route("recovery_path/get_log_sharing", (a, body) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("supporters", supporters(a));
            ArrayNode shared = reply.putArray("shared");
            for (JsonNode log : body.path("logs")) {
                JsonNode ids = sharing(a).get(key(log));
                if (ids != null) {
                    ObjectNode row = shared.addObject();
                    row.put("model_type", log.path("model_type").asInt());
                    row.put("rr_id", log.path("rr_id").asInt());
                    row.put("supporter_ids", ids);
                }
            }
            return reply;
        });
        s.route("recovery_path/share_logs_with_supporters", (a, body) -> {
            for (JsonNode log : body.path("logs")) {
                sharing(a).put(key(log), body.path("supporter_ids"));
            }
            return StubServer.json().createObjectNode();
        });
        s.route("recovery_path/set_shared_logs_reviewed", (a, body) -> {
            a.data.put("shared_logs_reviewed_at", body.path("local_time").asText());
            return StubServer.json().createObjectNode();
        });
    }

    /** The linked supporters (LinkingRoutes keeps them under "supporters") as {supporter_id, name}. */
    private static ArrayNode supporters(Account a) {
        ArrayNode out = StubServer.json().createArrayNode();
        for (JsonNode sup : a.data.path("supporters")) {
            ObjectNode row = out.addObject();
            row.put("supporter_id", sup.path("id").asInt());
            row.put("name", sup.path("name").asText());
        }
        return out;
    }

    private static ObjectNode sharing(Account a) {
        if (!a.data.has("log_sharing")) {
            a.data.putObject("log_sharing");
        }
        return (ObjectNode) a.data.get("log_sharing");
    }

    private static String key(JsonNode log) {
        return log.path("model_type").asInt() + ":" + log.path("rr_id").asInt();
    }
}
