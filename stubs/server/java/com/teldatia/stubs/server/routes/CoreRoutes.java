// Part of the stand-in backend (stubs/server): the core paths - sync, notification poll, name,
// avatar, profile settings (form post) and the marketing-consent flag.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class CoreRoutes implements Routes {
    static final int RP_DAILY_CHECK_IN = 31;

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
    static Object sync(Account a, ObjectNode body) {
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
     * The check-in is due when the account (or the server's data file) has check-in questions and
     * no check-in of the current kind (morning before noon when morning questions exist, else
     * evening) was saved today.
     */
    static Object notifications(Account a, ObjectNode body) {
        ObjectNode r = StubServer.json().createObjectNode();
        r.put("account_v2_status", a.data.has("account_v2_status") ? a.data.get("account_v2_status").asInt() : a.email != null ? 2 : 0);
        if (a.name != null) {
            r.putObject("refresh_profile").put("name", a.name);
        }
        JsonNode questions = a.data.has("checkin_questions") ? a.data.get("checkin_questions") : StubServer.data("checkin_questions.json");
        if (questions == null) {
            r.put("is_time_for_checkin", false);
            return r;
        }
        JsonNode morning = questions.get("morning");
        JsonNode daily = questions.has("evening") ? questions.get("evening") : morning == null ? questions : null;
        boolean isMorning = morning != null && (daily == null || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean doneToday = false;
        boolean any = false;
        for (ObjectNode log : a.logs(RP_DAILY_CHECK_IN)) {
            any = true;
            boolean logMorning = log.path("is_morning_checkin").asBoolean(false);
            doneToday |= logMorning == isMorning && log.path("local_time").asText().startsWith(today);
        }
        r.put("is_time_for_checkin", !doneToday);
        r.put("is_first_checkin", !any);
        r.put("is_morning_checkin", isMorning);
        if (morning != null) {
            r.put("morning_checkin_json", morning.toString());
        }
        if (daily != null) {
            r.put("rp_daily_checkin_json", daily.toString());
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = a.data.path("notifications").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            r.put(e.getKey(), e.getValue());
        }
        return r;
    }
}
