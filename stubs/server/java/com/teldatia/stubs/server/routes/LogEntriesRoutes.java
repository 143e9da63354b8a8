// Stand-in server routes (tests and the start only, not app code): cravings, refusal and substance-use logs.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

/** Cravings and urges, refusal and used-substance logs, their question configs and high-five gifs. */
public class LogEntriesRoutes implements Routes {
    private static final byte[] ONE_PIXEL_GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, -1, -1, 0, 0, 0, 33, -7, 4,
            1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    static final int TRIGGERED_LOG = 13, CRAVINGS_AND_URGES_LOG = 16, USED_SUBSTANCE_LOG = 17, REFUSAL_LOG = 28;

    @Override
    public void register(StubServer s) {
        s.route("add_cravings_and_urges_log", (a, b) ->
                idReply("cravings_and_urges_log_id", save(a, b, CRAVINGS_AND_URGES_LOG, "edit_of_cravings_and_urges_log_id")));
        // The app sends edit_of_triggered_log_id when it edits a used-substance log.
        s.route("add_used_substance_log", (a, b) ->
                idReply("used_substance_log_id", save(a, b, USED_SUBSTANCE_LOG, "edit_of_triggered_log_id")));
        s.route("add_refusal_log", (a, b) -> {
            ObjectNode reply = idReply("refusal_log_id", save(a, b, REFUSAL_LOG, "edit_of_refusal_log_id"));
            reply.put("next_gif_url", nextGifUrl(s, a));
            return reply;
        });
        // Each gif of the list is served as a 1x1 image.
        for (JsonNode gif : StubServer.data("high_five_gifs.json").get("urls")) {
            s.route(gif.asText(), (a, b) -> ONE_PIXEL_GIF);
        }
        s.route("get_next_high_five_gif_url", (a, b) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("url", nextGifUrl(s, a));
            return reply;
        });
        for (String kind : new String[]{"cravings_and_urges", "refusal", "used_substance"}) {
            final String key = kind + "_question_config";
            s.route("get_" + key, (a, b) -> {
                ObjectNode reply = StubServer.json().createObjectNode();
                if (a.data.has(key)) reply.put("enabled_questions", a.data.get(key));
                return reply;
            });
            s.route("save_" + key, (a, b) -> {
                if (!(b.get("enabled_questions") instanceof ArrayNode))
                    throw new StubServer.Fail(400, "enabled_questions missing");
                a.data.put(key, b.get("enabled_questions"));
                return StubServer.json().createObjectNode();
            });
        }
    }

    /** Stores the posted log as a record of its type; an edit replaces the record it names. */
    static int save(Account a, ObjectNode body, int modelType, String editKey) {
        if (!body.has("local_time")) throw new StubServer.Fail(400, "local_time missing");
        ObjectNode fields = fields(body);
        JsonNode edit = fields.remove(editKey);
        if (edit != null && edit.asInt() > 0) {
            if (!a.deleteLog(modelType, edit.asInt())) throw new StubServer.Fail(404, "no such log");
            return a.saveLog(modelType, edit.asInt(), fields);
        }
        return a.saveLog(modelType, fields);
    }

    /** The posted fields without the auth ones. */
    static ObjectNode fields(ObjectNode body) {
        ObjectNode fields = StubServer.json().createObjectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = body.getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            if (!field.getKey().startsWith("account_v2_")) fields.put(field.getKey(), field.getValue());
        }
        return fields;
    }

    static ObjectNode idReply(String key, int id) {
        ObjectNode reply = StubServer.json().createObjectNode();
        reply.put(key, id);
        return reply;
    }

    /** Walks the gif list of data/high_five_gifs.json, one step per call and account. */
    static String nextGifUrl(StubServer s, Account a) {
        JsonNode gifs = StubServer.data("high_five_gifs.json").get("urls");
        int next = a.data.path("next_gif_index").asInt();
        a.data.put("next_gif_index", (next + 1) % gifs.size());
        return s.baseUrl() + "/" + gifs.get(next % gifs.size()).asText();
    }
}
