// Stand-in server routes (tests and the start only, not app code): check-in configuration, sobriety calendar and milestones.
package com.teldatia.stubs.server.routes;

import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.Routes;
import com.teldatia.stubs.server.StubServer;

import java.time.LocalDate;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Check-in windows and milestones. The sober milestones are counted from the start date the app
 * sends (its sobriety clock), else from the streak stored at onboarding. Account data keys:
 * checkin_configuration, abstinent_days, milestones (own, by id), milestones_deleted, milestones_on_track,
 * milestones_notes.
 */
public class ProfileRoutes implements Routes {
    static final int[] SOBER_DAYS = {1, 7, 30, 60, 90, 180, 365, 730, 1095, 1825};
    static final int SOBER_ID_BASE = 100000;

    @Override
    public void register(StubServer s) {
        s.route("recovery_path/get_checkin_configuration", (a, b) -> {
            if (a.data.has("checkin_configuration")) {
                return a.data.get("checkin_configuration");
            }
            ObjectNode c = StubServer.json().createObjectNode();
            c.put("morning_checkin_time_window_start_hour", 4);
            c.put("morning_checkin_time_window_end_hour", 12);
            c.put("evening_checkin_time_window_start_hour", 17);
            c.put("evening_checkin_time_window_end_hour", 23);
            return c;
        });
        s.route("recovery_path/get_abstinent_days", (a, b) -> abstinentDays(a));
        s.route("recovery_path/set_abstinent_day", (a, b) -> {
            obj(a, "abstinent_days").put(b.path("date").getTextValue(), b.path("status").getTextValue());
            return abstinentDays(a);
        });
        s.route("recovery_path/get_milestones", (a, b) -> milestones(a, b));
        s.route("recovery_path/update_milestone_on_track", (a, b) -> {
            obj(a, "milestones_on_track").put(b.path("milestone_id").asText(), b.path("on_track").getBooleanValue());
            return StubServer.json().createObjectNode();
        });
        s.route("recovery_path/add_milestone_note", (a, b) -> {
            ObjectNode notes = obj(a, "milestones_notes");
            String id = b.path("milestone_id").asText();
            (notes.has(id) ? (ArrayNode) notes.get(id) : notes.putArray(id)).add(b.path("note").getTextValue());
            return StubServer.json().createObjectNode();
        });
        s.route("recovery_path/delete_uncompleted_milestone", (a, b) -> {
            String id = b.path("milestone_id").asText();
            obj(a, "milestones").remove(id);
            obj(a, "milestones_deleted").put(id, true);
            return StubServer.json().createObjectNode();
        });
        s.route("recovery_path/save_uncompleted_milestone", (a, b) -> {
            int id = b.path("milestone_id").asInt();
            ObjectNode m = copy(b);
            m.put("milestone_id", id == 0 ? a.nextId() : id);
            m.remove("notes");
            obj(a, "milestones").put(m.get("milestone_id").asText(), m);
            return StubServer.json().createObjectNode();
        });
    }

    private static ObjectNode copy(ObjectNode o) {
        ObjectNode c = StubServer.json().createObjectNode();
        c.putAll(o);
        return c;
    }

    private static ObjectNode obj(Account a, String key) {
        return a.data.has(key) ? (ObjectNode) a.data.get(key) : a.data.putObject(key);
    }

    /**
     * Marked days as stored; the days from the onboarding streak's start to yesterday count as
     * abstinent unless marked. The streak runs back from today, or from yesterday if today is open.
     */
    private static ObjectNode abstinentDays(Account a) {
        ObjectNode marked = obj(a, "abstinent_days");
        ObjectNode days = copy(marked);
        LocalDate today = LocalDate.now();
        String start = a.data.path("sobriety_start_date").getTextValue();
        if (start != null) {
            for (LocalDate d = LocalDate.parse(start); d.isBefore(today); d = d.plusDays(1)) {
                if (!days.has(d.toString())) {
                    days.put(d.toString(), "abstinent");
                }
            }
        }
        int streak = 0;
        LocalDate d = days.has(today.toString()) ? today : today.minusDays(1);
        while ("abstinent".equals(days.path(d.toString()).getTextValue())) {
            streak++;
            d = d.minusDays(1);
        }
        ObjectNode r = StubServer.json().createObjectNode();
        r.put("days", days);
        r.put("streak", streak);
        return r;
    }

    private static String soberName(int days) {
        if (days % 365 == 0) {
            return days / 365 + (days == 365 ? " year sober" : " years sober");
        }
        return days == 7 ? "1 week sober" : days + (days == 1 ? " day sober" : " days sober");
    }

    private static ObjectNode milestones(Account a, ObjectNode b) {
        String startText = b.path("sobriety_start_date").getTextValue();
        if (startText == null) {
            startText = a.data.path("sobriety_start_date").getTextValue();
        }
        LocalDate today = LocalDate.now();
        LocalDate start = startText == null ? today : LocalDate.parse(startText.substring(0, 10));
        ObjectNode own = obj(a, "milestones");
        ObjectNode deleted = obj(a, "milestones_deleted");
        ObjectNode onTrack = obj(a, "milestones_on_track");
        ObjectNode notes = obj(a, "milestones_notes");

        ObjectNode r = StubServer.json().createObjectNode();
        ArrayNode upcoming = r.putArray("uncompleted_milestones");
        ArrayNode completed = r.putArray("completed_milestones");
        boolean nextAdded = false;
        for (int i = SOBER_DAYS.length - 1; i >= 0; i--) {
            int days = SOBER_DAYS[i];
            String id = Integer.toString(SOBER_ID_BASE + days);
            LocalDate date = start.plusDays(days);
            if (!date.isAfter(today) && !deleted.has(id)) {
                ObjectNode m = completed.addObject();
                m.put("milestone_id", SOBER_ID_BASE + days);
                m.put("name", soberName(days));
                m.put("type_id", "days_sober");
                m.put("completed_local_date", date.toString());
                m.put("notes", notes.has(id) ? notes.get(id) : StubServer.json().createArrayNode());
            }
        }
        for (int days : SOBER_DAYS) {
            String id = Integer.toString(SOBER_ID_BASE + days);
            LocalDate date = start.plusDays(days);
            if (!nextAdded && date.isAfter(today) && !deleted.has(id) && !own.has(id)) {
                nextAdded = true;
                ObjectNode m = upcoming.addObject();
                m.put("milestone_id", SOBER_ID_BASE + days);
                m.put("name", soberName(days));
                m.put("type_id", "days_sober");
                m.put("target_local_date", date.toString());
                m.put("on_track", onTrack.path(id).asBoolean(true));
                m.put("notes", notes.has(id) ? notes.get(id) : StubServer.json().createArrayNode());
            }
        }
        for (JsonNode o : own) {
            ObjectNode m = copy((ObjectNode) o);
            String id = m.get("milestone_id").asText();
            if (onTrack.has(id)) {
                m.put("on_track", onTrack.get(id).getBooleanValue());
            }
            m.put("notes", notes.has(id) ? notes.get(id) : StubServer.json().createArrayNode());
            upcoming.add(m);
        }
        ArrayNode library = r.putArray("library");
        for (JsonNode l : StubServer.data("milestones_library.json")) {
            ObjectNode m = library.addObject();
            m.put("name", l.get("name").getTextValue());
            m.put("description", l.get("description").getTextValue());
            m.put("type_id", l.get("type_id").getTextValue());
            m.put("target_local_date", today.plusDays(l.get("days").getIntValue()).toString());
        }
        return r;
    }
}
