/*
 * Wraps a stored daily or morning check-in whose answers are top-level attributes keyed by
 * question id. The title comes from is_morning_checkin, and the short detail shows the motivation
 * answer out of 10. allAnsweredQuestions reads this record's raw attributes JSON from the
 * database, drops bookkeeping fields, and turns each remaining id into a readable question with
 * its answer text.
 */
package com.teldatia.db;

import android.content.Context;
import android.database.Cursor;

import com.teldatia.R;
import com.teldatia.jsonmapped.SAMapper;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A daily (or morning) check-in: the answers saved under their question ids. */
public class RpDailyCheckIn extends BaseModel implements IsFormatted {
    /** Fields saved with the answers that are not answers (the request's own and ClientData's). */
    private static final List<String> NOT_ANSWERS = Arrays.asList("save_uuid", "local_time", "is_morning_checkin",
            "is_first_checkin", "completed", "data_capture_event_id", "logged_at_local_time", "rr_id", "model_type",
            "window", "platform", "device_name", "model_name", "resolution", "language", "mccmnc", "app_version",
            "network", "app_build", "tenant_id", "tenant_sub_id", "country_code", "android_device_id",
            "timezone_offset", "timezone_name");

    /**
     * One row of the answers view: the raw id, its words form and the answer as text.
     */
    public static class IdQuestionAnswer {
        public final String id;
        public final String question;
        public final String answer;

        IdQuestionAnswer(String id, String question, String answer) {
            this.id = id;
            this.question = question;
            this.answer = answer;
        }
    }

    public RpDailyCheckIn(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    @Override
    public CharSequence title(Context ctx) {
        return ctx.getString(boolAttr("is_morning_checkin", false) ? R.string.morning_check_in : R.string.daily_check_in);
    }

    @Override
    public CharSequence formattedDetailShort(Context ctx) {
        String motivation = stringAttr("motivation");
        // E.g. "7" gives "Motivation 7/10"; a missing motivation gives empty text.
        return motivation == null ? "" : "Motivation " + motivation + "/10";
    }

    /** Answered questions in saved order; the question is the id in words ("had_any_setbacks" -> "Had any setbacks"). */
    public ArrayList<IdQuestionAnswer> allAnsweredQuestions() {
        ArrayList<IdQuestionAnswer> out = new ArrayList<>();
        // Filtering by this record's rrId and model type selects its own row, whose attributes are
        // stored as a JSON string in the "attributes" column.
        Cursor c = db.query("rr_id=? AND model_type=?", String.valueOf(rrId()), String.valueOf(modelType().intValue()));
        try {
            // No matching row gives an empty list.
            if (!c.moveToFirst()) {
                return out;
            }
            JsonNode all = SAMapper.objectMapperInstance().readTree(c.getString(c.getColumnIndexOrThrow("attributes")));
            for (Iterator<Map.Entry<String, JsonNode>> it = all.getFields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                String id = field.getKey();
                // Skips bookkeeping keys, any key starting "account_v2_", and JSON-null answers.
                if (NOT_ANSWERS.contains(id) || id.startsWith("account_v2_") || field.getValue().isNull()) {
                    continue;
                }
                StringBuilder answer = new StringBuilder();
                if (field.getValue().isArray()) {
                    for (JsonNode item : field.getValue()) {
                        // Array answers join as "a, b", with the separator only before the second
                        // and later items.
                        answer.append(answer.length() > 0 ? ", " : "").append(item.asText());
                    }
                } else {
                    answer.append(field.getValue().asText());
                }
                String words = id.replace('_', ' ');
                // E.g. "had_any_setbacks" becomes "had any setbacks" and then "Had any setbacks".
                out.add(new IdQuestionAnswer(id, Character.toUpperCase(words.charAt(0)) + words.substring(1), answer.toString()));
            }
        } catch (Exception e) {
            // Any read or parse failure returns the rows gathered so far, and finally still closes
            // the cursor.
            return out;
        } finally {
            c.close();
        }
        return out;
    }
}
