package com.teldatia.db;

import android.content.Context;

import com.teldatia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** A logged craving or urge; attributes are the keys add_cravings_and_urges_log takes. */
public class CravingsAndUrgesLog extends BaseModel {

    public CravingsAndUrgesLog(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public CravingsAndUrgesLog(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    public static ArrayList<CravingsAndUrgesLog> latestLogs(DB db, String key, int max) {
        ArrayList<CravingsAndUrgesLog> logs = new ArrayList<>();
        for (BaseModel m : BaseModel.models(db, 0, max, null, key, Arrays.asList(ModelType.CRAVINGS_AND_URGES_LOG))) {
            logs.add((CravingsAndUrgesLog) m);
        }
        return logs;
    }

    public String whatSubstances() { return stringAttr("what_substances"); }
    public boolean answeredStrength1to10() { return LogAttrs.answered(attr("strength_1_to_10")); }
    public int strength1to10() { return intAttr("strength_1_to_10", 0); }
    public int durationMinutes() { return intAttr("duration_minutes", 0); }
    public boolean answeredSensations() { return LogAttrs.answered(attr("sensations")); }
    public ArrayList<String> sensations() { return LogAttrs.strings(attr("sensations")); }
    public boolean answeredFeelings() { return LogAttrs.answered(attr("feelings")); }
    public ArrayList<String> feelings() { return LogAttrs.strings(attr("feelings")); }
    public boolean answeredThoughts() { return LogAttrs.answered(attr("thoughts")); }
    public ArrayList<String> thoughtsArray() { return LogAttrs.strings(attr("thoughts")); }
    public boolean answeredResponseMethods() { return LogAttrs.answered(attr("response_methods")); }
    public List<String> responseMethods() { return LogAttrs.strings(attr("response_methods")); }
    public boolean answeredUsedASkill() { return LogAttrs.answered(attr("used_a_skill")); }
    public boolean usedASkill() { return boolAttr("used_a_skill", false); }
    public List<Map<String, Object>> skillsUsed() { return LogAttrs.maps(attr("skills_used")); }
    public boolean answeredNotes() { return LogAttrs.answered(attr("notes_and_thoughts")); }
    public String notes() { return stringAttr("notes_and_thoughts"); }
    public boolean answeredSafetyPlanActionStateOnDay() { return LogAttrs.answered(attr(SAFETY_PLAN_ON_DAY)); }
    public String safetyPlanActionStateOnDay() { return stringAttr(SAFETY_PLAN_ON_DAY); }
    public boolean answeredSafetyPlanActionStatePreviousDay() { return LogAttrs.answered(attr(SAFETY_PLAN_PREVIOUS_DAY)); }
    public String safetyPlanActionStatePreviousDay() { return stringAttr(SAFETY_PLAN_PREVIOUS_DAY); }
    public boolean hasAttachedTriggerLogIds() { return !getAttachedTriggerLogIds().isEmpty(); }
    public ArrayList<Integer> getAttachedTriggerLogIds() { return LogAttrs.ints(attr("attached_trigger_log_ids")); }
    public String loggedAtLocalTime() { return stringAttr("logged_at_local_time"); }
    public boolean wasLoggedInTheMoment() { return boolAttr("was_logged_in_the_moment", false); }
    public ArrayList<String> enabledQuestions() { return LogAttrs.strings(attr("enabled_questions")); }

    static final String SAFETY_PLAN_ON_DAY = "safety_plan_action_state_on_day";
    static final String SAFETY_PLAN_PREVIOUS_DAY = "safety_plan_action_state_previous_day";

    public CharSequence formattedDetail(Context ctx) {
        StringBuilder sb = new StringBuilder();
        LogAttrs.line(sb, ctx.getString(R.string.what_substances), whatSubstances());
        if (answeredStrength1to10()) LogAttrs.line(sb, ctx.getString(R.string.strength), strength1to10());
        LogAttrs.line(sb, ctx.getString(R.string.duration_of_craving), durationMinutes() + " min");
        LogAttrs.line(sb, ctx.getString(R.string.response_to_craving), responseMethods());
        LogAttrs.line(sb, ctx.getString(R.string.what_sensations), sensations());
        LogAttrs.line(sb, ctx.getString(R.string.emotions_experienced), feelings());
        LogAttrs.line(sb, ctx.getString(R.string.thoughts_experienced), thoughtsArray());
        LogAttrs.line(sb, ctx.getString(R.string.notes), notes());
        return sb.toString();
    }
}
