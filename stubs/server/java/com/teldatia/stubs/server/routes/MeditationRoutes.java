// Stand-in server routes (tests and the start only): the meditation library from data/meditations.json,
// each account's meditations, and the library's media files, which are a few bytes each.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

public class MeditationRoutes implements Routes {
    private static final String[] URL_KEYS = {"url_640x1136", "url_640x960", "url_750x1334",
            "pre_url_640x1136", "pre_url_640x960", "pre_url_750x1334"};

    @Override
    public void register(StubServer s) {
        JsonNode data = StubServer.data("meditations.json");
        ArrayNode library = (ArrayNode) data.get("meditation_library");
        for (JsonNode entry : library) {
            for (String key : URL_KEYS) {
                if (entry.has(key)) {
                    serveMedia(s, (ObjectNode) entry, key);
                }
            }
            for (JsonNode audio : entry.get("audio_options")) {
                serveMedia(s, (ObjectNode) audio, "url");
            }
        }
        s.route("get_meditation_library", (a, body) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("meditation_library", library);
            return reply;
        });
        s.route("get_patient_meditations", (a, body) -> {
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("meditations", a.data.has("meditations") ? a.data.get("meditations") : reply.arrayNode());
            for (String key : new String[]{"meditation_library", "generic_info_text_library", "breathing_exercise_config", "maximum_info_text_length"}) {
                reply.put(key, data.get(key));
            }
            return reply;
        });
        s.route("add_meditation", (a, body) -> {
            ObjectNode meditation = (ObjectNode) body.get("meditation");
            ObjectNode packaged = packaged(library, meditation);
            packaged.put("ref", "meditation-" + a.nextId());
            packaged.put("breathing_exercise_config", data.get("breathing_exercise_config"));
            list(a.data, "meditations").add(packaged);
            ObjectNode reply = StubServer.json().createObjectNode();
            reply.put("packaged_meditation", packaged);
            return reply;
        });
        s.route("meditation_watched", (a, body) -> {
            // Kept as a listened-to-meditation record (model type 20), which sync brings to the logs.
            ObjectNode log = StubServer.json().createObjectNode();
            log.put("ref", body.get("ref"));
            log.put("local_time", body.get("local_time_stamp"));
            a.saveLog(20, log);
            return StubServer.json().createObjectNode();
        });
    }

    private static ArrayNode list(ObjectNode data, String key) {
        return data.has(key) ? (ArrayNode) data.get(key) : data.putArray(key);
    }

    /** Points the entry's relative media path at this server and serves a few bytes there. */
    private static void serveMedia(StubServer s, ObjectNode node, String key) {
        String path = node.get(key).asText();
        node.put(key, s.baseUrl() + "/" + path);
        s.route(path, (a, body) -> "media " + path);
    }

    /** The chosen scene's and track's URLs, texts and flags, with the meditation's own settings. */
    private static ObjectNode packaged(ArrayNode library, ObjectNode meditation) {
        ObjectNode packaged = StubServer.json().createObjectNode();
        packaged.putAll(meditation);
        for (JsonNode entry : library) {
            if (!entry.get("video_id").equals(meditation.get("video_id"))) {
                continue;
            }
            for (Iterator<Map.Entry<String, JsonNode>> it = entry.getFields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                if (!field.getKey().equals("audio_options") && !field.getKey().equals("info_text_library") && !packaged.has(field.getKey())) {
                    packaged.put(field.getKey(), field.getValue());
                }
            }
            for (JsonNode audio : entry.get("audio_options")) {
                if (audio.get("audio_id").equals(meditation.get("audio_id"))) {
                    packaged.put("audio_human_text", audio.get("human_text"));
                    packaged.put("audio_url", audio.get("url"));
                }
            }
        }
        return packaged;
    }
}
