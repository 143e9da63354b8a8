/*
 * Maps a feature id string to the Intent that opens that feature's screen, and says whether that
 * screen should be shown modally. The two static methods are meant to be used together: the caller
 * resolves the id with getIntentForId, handles a null result, and then asks showModally how to
 * present it. Ids are compared with exact, case-sensitive string equality. The set of ids under
 * the Tools heading in getIntentForId is the same set that showModally accepts, so any new tool id
 * must be added in both places.
 */
package com.teldatia.audiolessons;

import android.content.Context;
import android.content.Intent;

import com.teldatia.LogEntry;
import com.teldatia.YourLikes;
import com.teldatia.anger.AngerLogEntry;
import com.teldatia.anxietyepisode.AnxietyEpisodeLogEntry;
import com.teldatia.beacon.BeaconPeople;
import com.teldatia.checkin.CheckInActivity;
import com.teldatia.copingtactics.CopingTacticsAssigned;
import com.teldatia.cravingsandurges.CravingsAndUrgesLogEntry;
import com.teldatia.dailyschedule.DailyScheduleDays;
import com.teldatia.dysfunctionalthought.DysfunctionalThoughtLogEntry;
import com.teldatia.enjoyable.EnjoyablePlannerActivity;
import com.teldatia.fiveminute.FiveMinuteLogEntry;
import com.teldatia.helpline.RpHelpline;
import com.teldatia.logexercise.ExerciseLogEntry;
import com.teldatia.medication.MedicationReminderActivity;
import com.teldatia.meditation.BreathingExerciseOnDemand;
import com.teldatia.meditations.Meditations;
import com.teldatia.mytriggers.MyTriggerList;
import com.teldatia.placesToAvoid.PlacesToAvoidActivity;
import com.teldatia.reasonsToRecover.ReasonsToRecoverActivity;
import com.teldatia.refusal.RefusalLogEntry;
import com.teldatia.relapsewarnings.RelapseWarningsSetup;
import com.teldatia.relationships.RelationshipsActivty;
import com.teldatia.resolveambivalence.ResolveAmbivalenceHome;
import com.teldatia.riskyevents.RiskyEventPlannerActivity;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.sleep.SleepTrackingLogEntry;
import com.teldatia.thought.IsolatedThoughtLogEntry;
import com.teldatia.triggered.TriggeredLogEntry;
import com.teldatia.used.UsedSubstanceLogEntry;

public class RelevantFeatureIntentResolver {

    /**
     * Returns a fresh Intent aimed at the screen for the given id by testing each known id in
     * turn. Each id appears once, so the order of the checks never changes the result. A null id
     * matches nothing and falls through to the null return, because the literal is always the
     * receiver of equals. Callers in this package must handle that null.
     */
    static Intent getIntentForId(Context context, String id) {
        if ("safety_plan".equals(id)) {
            return new Intent(context, SafetyPlanActivity.class);
        }
        if ("relapse_warnings".equals(id)) {
            return new Intent(context, RelapseWarningsSetup.class);
        }
        if ("resolve_any_ambivalence".equals(id)) {
            return new Intent(context, ResolveAmbivalenceHome.class);
        }
        if ("risky_events".equals(id)) {
            return new Intent(context, RiskyEventPlannerActivity.class);
        }
        if ("skills".equals(id)) {
            return new Intent(context, CopingTacticsAssigned.class);
        }
        if ("daily_schedule".equals(id)) {
            return new Intent(context, DailyScheduleDays.class);
        }
        if ("enjoyable_activities".equals(id)) {
            return new Intent(context, EnjoyablePlannerActivity.class);
        }
        if ("reasons_to_recover".equals(id)) {
            return new Intent(context, ReasonsToRecoverActivity.class);
        }
        if ("affirmation_collection".equals(id)) {
            return new Intent(context, YourLikes.class);
        }
        if ("your_relationships".equals(id)) {
            return new Intent(context, RelationshipsActivty.class);
        }
        if ("beacon_people".equals(id)) {
            return new Intent(context, BeaconPeople.class);
        }
        if ("places_to_avoid".equals(id)) {
            return new Intent(context, PlacesToAvoidActivity.class);
        }
        if ("my_triggers_and_cues".equals(id)) {
            return new Intent(context, MyTriggerList.class);
        }
        if ("meditations".equals(id)) {
            return new Intent(context, Meditations.class);
        }
        if ("medication_reminders".equals(id)) {
            return new Intent(context, MedicationReminderActivity.class);
        }

//        Tools
        if ("do_breathing_exercise".equals(id)) {
            return new Intent(context, BreathingExerciseOnDemand.class);
        }
        if ("log_thoughts".equals(id)) {
            return new Intent(context, IsolatedThoughtLogEntry.class);
        }
        if ("log_dysfunctional_thoughts".equals(id)) {
            return new Intent(context, DysfunctionalThoughtLogEntry.class);
        }
        if ("log_anger".equals(id)) {
            return new Intent(context, AngerLogEntry.class);
        }
        if ("log_anxiety_episode".equals(id)) {
            return new Intent(context, AnxietyEpisodeLogEntry.class);
        }
        if ("log_quick_journal".equals(id)) {
            return new Intent(context, FiveMinuteLogEntry.class);
        }
        if ("log_trigger".equals(id)) {
            return new Intent(context, TriggeredLogEntry.class);
        }
        if ("log_refusal".equals(id)) {
            return new Intent(context, RefusalLogEntry.class);
        }
        if ("log_feelings".equals(id)) {
            // log_feelings is the only id whose Intent carries extras. It reuses the shared
            // LogEntry screen with the fullForm and FeelingsOnly flags set instead of opening a
            // dedicated activity.
            Intent i = new Intent(context, LogEntry.class);
            i.putExtra("fullForm", true);
            i.putExtra("FeelingsOnly", true);
            return i;
        }
        if ("log_cravings".equals(id)) {
            return new Intent(context, CravingsAndUrgesLogEntry.class);
        }
        if ("log_exercise".equals(id)) {
            return new Intent(context, ExerciseLogEntry.class);
        }
        if ("log_sleep".equals(id)) {
            return new Intent(context, SleepTrackingLogEntry.class);
        }
        if ("log_mood_and_activity".equals(id)) {
            return new Intent(context, CheckInActivity.class);
        }
        if ("log_used_substance".equals(id)) {
            return new Intent(context, UsedSubstanceLogEntry.class);
        }

        // helpline resolves to a screen but is not in showModally's list, so it is presented the
        // non-modal way.
        if ("helpline".equals(id)) {
            return new Intent(context, RpHelpline.class);
        }

        // Reached for any unrecognised id, including null and the empty string.
        return null;
    }

    /**
     * True only for the fourteen tool ids that resolve under the Tools heading above. Every other
     * id, including helpline, unknown ids and null, gives false.
     */
    static boolean showModally(String id) {
        return "do_breathing_exercise".equals(id)
                || "log_thoughts".equals(id)
                || "log_dysfunctional_thoughts".equals(id)
                || "log_anger".equals(id)
                || "log_anxiety_episode".equals(id)
                || "log_quick_journal".equals(id)
                || "log_trigger".equals(id)
                || "log_refusal".equals(id)
                || "log_feelings".equals(id)
                || "log_cravings".equals(id)
                || "log_exercise".equals(id)
                || "log_sleep".equals(id)
                || "log_mood_and_activity".equals(id)
                || "log_used_substance".equals(id);
    }
}
