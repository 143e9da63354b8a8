package com.teldatia.db;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/** A logged use of a substance; attributes are the keys add_used_substance_log takes. */
public class UsedSubstanceLog extends BaseModel {

    public UsedSubstanceLog(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public UsedSubstanceLog(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    /** Where the plan recording with this uuid lives on the device. */
    public static String getPlanRecordingFilename(Context ctx, String uuid) {
        return new File(ctx.getFilesDir(), "plan_recording_" + uuid + ".3gp").getAbsolutePath();
    }

    private boolean answered(String key) { return LogAttrs.answered(attr(key)); }

    public String whatSubstances() { return stringAttr("what_substances"); }
    public String whoWith() { return stringAttr("who_with"); }
    public String location() { return stringAttr("location"); }
    public boolean hasAttachedTriggerLogIds() { return !attachedTriggerLogIds().isEmpty(); }
    public ArrayList<Integer> attachedTriggerLogIds() { return LogAttrs.ints(attr("attached_trigger_log_ids")); }
    public boolean answeredHasDebrief() { return answered("has_debriefed_with_confidant"); }
    public boolean hasDebriefed() { return boolAttr("has_debriefed_with_confidant", false); }
    public boolean answeredHasCommittedToPlan() { return answered("has_committed_to_plan"); }
    public boolean hasCommitedToPlan() { return boolAttr("has_committed_to_plan", false); }
    public boolean hasPlanVoiceRecordingUuids() { return !planVoiceRecordingUuids().isEmpty(); }
    public ArrayList<String> planVoiceRecordingUuids() { return LogAttrs.strings(attr("plan_voice_recording_uuids")); }
    public boolean answeredNotesAndThoughts() { return answered("notes_and_thoughts"); }
    public String notesAndThoughts() { return stringAttr("notes_and_thoughts"); }
    public boolean answeredSafetyPlanActionStateOnDay() { return answered(CravingsAndUrgesLog.SAFETY_PLAN_ON_DAY); }
    public String safetyPlanActionStateOnDay() { return stringAttr(CravingsAndUrgesLog.SAFETY_PLAN_ON_DAY); }
    public boolean answeredSafetyPlanActionStatePreviousDay() { return answered(CravingsAndUrgesLog.SAFETY_PLAN_PREVIOUS_DAY); }
    public String safetyPlanActionStatePreviousDay() { return stringAttr(CravingsAndUrgesLog.SAFETY_PLAN_PREVIOUS_DAY); }
    public String loggedAtLocalTime() { return stringAttr("logged_at_local_time"); }
    public ArrayList<String> enabledQuestions() { return LogAttrs.strings(attr("enabled_questions")); }
}
