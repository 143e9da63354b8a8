// Part of the stand-in backend (stubs/server): the home's daily check-in paths.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

/**
 * Check-in answers are RP_DAILY_CHECK_IN records, one per save_uuid, updated by each checkpoint;
 * the check-in content is data/checkin_questions.json.
 */
public class HomeRoutes implements Routes {
    static final int RP_DAILY_CHECK_IN = 31;
    private static final String DATA = "checkin_questions.json";

    @Override
    public void register(StubServer s) {
        // The poll (CoreRoutes, registered before this) with the check-in fields decided here.
        s.route("check_notifications", (a, body) -> {
            ObjectNode r = (ObjectNode) CoreRoutes.notifications(a, body);
            r.putAll(checkinFields(a));
            return r;
        });
        s.route("save_rp_daily_checkin", (a, body) -> saveCheckin(s, a, body));
        s.route("ack_rp_daily_checkin", (a, body) -> {
            a.data.put("rp_checkin_skipped_window", window());
            return StubServer.json().createObjectNode();
        });
        s.route("image_affirmation_for_rp_daily_checkin", (a, body) -> {
            ObjectNode r = StubServer.json().createObjectNode();
            r.put("image_affirmation_url", affirmationUrl(s, completedCount(a) + 1));
            return r;
        });
        s.route("like_image_affirmation", (a, body) -> {
            ArrayNode likes = a.data.has("liked_affirmations") ? (ArrayNode) a.data.get("liked_affirmations") : a.data.putArray("liked_affirmations");
            if (!contains(likes, body.path("ref").asText())) likes.add(body.path("ref").asText());
            return StubServer.json().createObjectNode();
        });
        s.route("program_and_clinical_goals_for_review", (a, body) -> {
            JsonNode data = StubServer.data(DATA);
            ObjectNode r = StubServer.json().createObjectNode();
            r.put("goals", data.get("program_goals"));
            r.put("info_html", data.get("goals_info_html").asText());
            r.put("save_uuid", UUID.randomUUID().toString());
            return r;
        });
    }

    /** Upserts the check-in's record; a completed one ends the window and earns an affirmation and a jigsaw piece. */
    private static Object saveCheckin(StubServer s, Account a, ObjectNode body) {
        ObjectNode fields = StubServer.json().createObjectNode();
        fields.putAll(body);
        for (Iterator<String> it = fields.getFieldNames(); it.hasNext(); ) {
            if (it.next().startsWith("account_v2_")) it.remove();
        }
        String localTime = fields.path("local_time").asText();
        if (localTime.length() >= 19) fields.put("local_time", localTime.substring(0, 19).replace('T', ' '));
        if (fields.path("completed").asBoolean()) fields.put("window", window());
        ObjectNode ids = a.data.has("rp_checkin_ids") ? (ObjectNode) a.data.get("rp_checkin_ids") : a.data.putObject("rp_checkin_ids");
        String uuid = fields.path("save_uuid").asText();
        int rrId = ids.has(uuid) ? ids.get(uuid).asInt() : a.nextId();
        ids.put(uuid, rrId);
        a.saveLog(RP_DAILY_CHECK_IN, rrId, fields);

        ObjectNode r = StubServer.json().createObjectNode();
        if (fields.has("window")) {
            int n = completedCount(a);
            ObjectNode affirmation = r.putObject("image_affirmation");
            affirmation.put("id", "affirmation-" + (n % StubServer.data(DATA).get("affirmations").size()));
            affirmation.put("image_url", affirmationUrl(s, n));
            ObjectNode jigsaw = r.putObject("jigsaw_reward");
            jigsaw.put("image_url", s.baseUrl() + "/rewards/jigsaw_" + ((n - 1) % 4 + 1) + ".png");
            jigsaw.put("completed", n % 4 == 0);
        }
        return r;
    }

    /** The notification poll's check-in fields for this account (see _format in the data file). */
    public static ObjectNode checkinFields(Account a) {
        JsonNode data = StubServer.data(DATA);
        String window = window();
        boolean first = completedCount(a) == 0;
        boolean doneThisWindow = false;
        for (ObjectNode r : a.logs(RP_DAILY_CHECK_IN)) {
            doneThisWindow |= window.equals(r.path("window").asText());
        }
        JsonNode current = data.get(first ? "first" : window.endsWith("morning") ? "morning" : "evening");
        JsonNode morning = data.get("morning");
        ObjectNode f = StubServer.json().createObjectNode();
        f.put("is_time_for_checkin", first || !doneThisWindow);
        f.put("is_first_checkin", first);
        f.put("is_morning_checkin", window.endsWith("morning"));
        f.put("skipped_this_checkin", window.equals(a.data.path("rp_checkin_skipped_window").asText()));
        f.put("rp_daily_checkin_json", current.toString());
        f.put("checkin_completed_config", current.get("completed_config"));
        f.put("checkin_has_data_capture_question", current.path("has_data_capture_question").asBoolean());
        f.put("morning_checkin_json", morning.toString());
        f.put("morning_checkin_completed_config", morning.get("completed_config"));
        f.put("morning_checkin_has_data_capture_question", morning.path("has_data_capture_question").asBoolean());
        return f;
    }

    /** Today's window: "yyyy-MM-dd morning" before data's morning_until_hour, else "yyyy-MM-dd evening". */
    public static String window() {
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < StubServer.data(DATA).get("morning_until_hour").asInt();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + (morning ? " morning" : " evening");
    }

    private static int completedCount(Account a) {
        int n = 0;
        for (ObjectNode r : a.logs(RP_DAILY_CHECK_IN)) {
            if (r.path("completed").asBoolean()) n++;
        }
        return n;
    }

    private static String affirmationUrl(StubServer s, int n) {
        JsonNode list = StubServer.data(DATA).get("affirmations");
        return s.baseUrl() + "/" + list.get(n % list.size()).asText();
    }

    private static boolean contains(ArrayNode list, String value) {
        for (JsonNode v : list) {
            if (v.asText().equals(value)) return true;
        }
        return false;
    }
}
