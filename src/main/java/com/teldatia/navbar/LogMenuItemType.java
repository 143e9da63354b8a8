/*
 * Describes each kind of entry the logging menu can offer and, for each kind, the screen to open,
 * its icon and label, whether preferences enable it, whether its explainer has been seen, and its
 * associated model type. Every instance method switches on the constant and returns null, 0 or
 * false for constants it does not map, so callers must handle those results. Toggle and explainer
 * state live in the store returned by Application.getConf: isEnabled reads toggle keys, and
 * setExplainerDone writes the flag that needsExplainer reads, with getExplainerType mapping items
 * to explainer types.
 */
package com.teldatia.navbar;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;

import com.teldatia.Application;
import com.teldatia.LogEntry;
import com.teldatia.R;
import com.teldatia.anxietyepisode.AnxietyEpisodeLogEntry;
import com.teldatia.beacon.BeaconInfo;
import com.teldatia.checkin.CheckInActivity;
import com.teldatia.cravingsandurges.CravingsAndUrgesLogEntry;
import com.teldatia.db.BaseModel;
import com.teldatia.explainers.LogExplainerType;
import com.teldatia.fiveminute.FiveMinuteLogEntry;
import com.teldatia.logexercise.ExerciseLogEntry;
import com.teldatia.medication.MedicationReminderActivity;
import com.teldatia.refusal.RefusalLogEntry;
import com.teldatia.sleep.SleepTrackingLogEntry;
import com.teldatia.stool.StoolTrackingHelper;
import com.teldatia.stool.StoolTrackingLogEntry;
import com.teldatia.thought.IsolatedThoughtLogEntry;
import com.teldatia.triggered.TriggeredLogEntry;
import com.teldatia.used.UsedSubstanceLogEntry;
import com.teldatia.water.WaterTrackingLogEntry;

/**
 * ANGER and BACK_LOG_MEAL have no intent, icon or label below, so getIntent, getIcon and getText
 * give null, 0 and null for them.
 */
public enum LogMenuItemType {
    CHECKIN,
    THOUGHTS,
    CRAVINGS_AND_URGES,
    TRIGGER,
    FEELINGS,
    ANXIETY_EPISODE,
    MOOD_AND_ACTIVITY,
    REFUSAL,
    USED,
    EXERCISE,
    QUICK_JOURNAL,
    LOG_MEDICATION,
    WATER,
    SLEEP,
    STOOL,
    GOALS,
    BEACON,
    ANGER,
    BACK_LOG_MEAL;

    /**
     * ANGER also counts as used here, even though it has no intent, icon or label.
     */
    public boolean isUsed() {
        // BACK_LOG_MEAL only exists for backlogging meals and isn't used as a regular menu item.
        return this != BACK_LOG_MEAL;
    }

    /**
     * The switch names only EXERCISE, so every other constant falls through to false.
     */
    public boolean isDayLog() {
        switch (this) {
            case EXERCISE:
                return true;
        }
        return false;
    }

    /**
     * Most cases name an activity class directly; GOALS, ANGER and BACK_LOG_MEAL reach the final
     * null, so check the result before starting it.
     */
    public Intent getIntent(Context ctx) {
        switch(this) {
            case USED:
                return new Intent(ctx, UsedSubstanceLogEntry.class);
            case CHECKIN: {
                // CHECKIN builds an implicit intent with only the "rp_checkin" action and no
                // component, so it opens whichever component handles that action rather than a
                // fixed class.
                final Intent i = new Intent();
                i.setAction("rp_checkin");
                return i;
            }
            case QUICK_JOURNAL:
                return new Intent(ctx, FiveMinuteLogEntry.class);
            case THOUGHTS:
                return new Intent(ctx, IsolatedThoughtLogEntry.class);
            case SLEEP:
                return new Intent(ctx, SleepTrackingLogEntry.class);
            case MOOD_AND_ACTIVITY:
                return new Intent(ctx, CheckInActivity.class);
            case FEELINGS: {
                // FEELINGS opens the shared LogEntry screen and sets both the "fullForm" and
                // "FeelingsOnly" boolean extras, which are what set it apart from other LogEntry
                // launches.
                final Intent i = new Intent(ctx, LogEntry.class);
                i.putExtra("fullForm", true);
                i.putExtra("FeelingsOnly", true);
                return i;
            }
            case TRIGGER: {
                return new Intent(ctx, TriggeredLogEntry.class);
            }
            case REFUSAL:
                return new Intent(ctx, RefusalLogEntry.class);
            case LOG_MEDICATION: {
                final Intent i = new Intent(ctx, MedicationReminderActivity.class);
                // Sets the "log_medication_on_load" extra to true, which separates this launch
                // from other launches of MedicationReminderActivity.
                i.putExtra("log_medication_on_load", true);
                return i;
            }
            case CRAVINGS_AND_URGES:
                return new Intent(ctx, CravingsAndUrgesLogEntry.class);
            case BEACON: {
                final Intent i = new Intent(ctx, BeaconInfo.class);
                i.putExtra("modeContinueFlow", true);
                return i;
            }
            case ANXIETY_EPISODE: {
                return new Intent(ctx, AnxietyEpisodeLogEntry.class);
            }
            case EXERCISE: {
                return new Intent(ctx, ExerciseLogEntry.class);
            }
            case WATER: {
                return new Intent(ctx, WaterTrackingLogEntry.class);
            }
            case STOOL: {
                return new Intent(ctx, StoolTrackingLogEntry.class);
            }
        }
        return null;
    }

    /**
     * Returns an Android drawable resource id, or 0 for ANGER and BACK_LOG_MEAL; 0 is never a
     * valid resource id, so test for it before loading.
     */
    @DrawableRes
    public int getIcon() {
        switch(this) {
            case USED:
                return R.drawable.log_menu_used_tint;
            case CHECKIN:
                return R.drawable.log_menu_checkin;
            case QUICK_JOURNAL:
                return R.drawable.log_menu_5_min_journal_tint;
            case THOUGHTS:
                return R.drawable.log_menu_thoughts_tint;
            case FEELINGS:
                return R.drawable.log_menu_feelings_tint;
            case TRIGGER:
                return R.drawable.log_menu_triggered_tint;
            case LOG_MEDICATION:
                return R.drawable.log_menu_medication_tint;
            case CRAVINGS_AND_URGES:
                return R.drawable.log_menu_cravings_and_urges_tint;
            case BEACON:
                return R.drawable.log_menu_beacon_tint;
            case MOOD_AND_ACTIVITY:
                return R.drawable.log_menu_mood_and_activity;
            case ANXIETY_EPISODE:
                return R.drawable.log_menu_episode_tint;
            case EXERCISE:
                return R.drawable.log_menu_exercise_tint;
            case WATER:
                return R.drawable.log_menu_water_tint;
            case SLEEP:
                return R.drawable.log_menu_sleep_tint;
            case STOOL:
                return R.drawable.log_menu_stool_tint;
            case REFUSAL:
                return R.drawable.log_menu_refusal_tint;
            case GOALS:
                return R.drawable.log_menu_goals_tint;
        }
        return 0;
    }

    /**
     * Most labels come from string resources through ctx, but CHECKIN, CRAVINGS_AND_URGES, BEACON,
     * MOOD_AND_ACTIVITY and ANXIETY_EPISODE return fixed literals that do not follow the device
     * locale; ANGER and BACK_LOG_MEAL give null.
     */
    public String getText(Context ctx) {
        switch(this) {
            case USED:
                return ctx.getString(R.string.used);
            case CHECKIN:
                return "Check In";
            case QUICK_JOURNAL:
                return ctx.getString(R.string.quick_journal);
            case THOUGHTS:
                return ctx.getString(R.string.thoughts);
            case FEELINGS:
                return ctx.getString(R.string.feelings);
            case TRIGGER:
                return ctx.getString(R.string.trigger);
            case LOG_MEDICATION:
                return ctx.getString(R.string.medication);
            case CRAVINGS_AND_URGES:
                return "Cravings";
            case BEACON:
                return "Beacon";
            case MOOD_AND_ACTIVITY:
                return "Mood+Activity";
            case ANXIETY_EPISODE:
                return "Anxiety";
            case EXERCISE:
                return ctx.getString(R.string.exercise);
            case WATER:
                return ctx.getString(R.string.drink);
            case SLEEP:
                return ctx.getString(R.string.sleep);
            case STOOL:
                // The STOOL label is built on every call by a new StoolTrackingHelper, so it
                // always shows the terminology the user currently prefers.
                final StoolTrackingHelper stoolTrackingHelper = new StoolTrackingHelper(ctx);
                return stoolTrackingHelper.getPreferredStoolTerminology();
            case REFUSAL:
                return ctx.getString(R.string.refusal);
            case GOALS:
                return ctx.getString(R.string.goals);
        }
        return null;
    }

    /**
     * Only EXERCISE and FEELINGS can be logged for an earlier time; every other constant returns
     * false.
     */
    public boolean allowsBackLogging() {
        return (this == EXERCISE || this == FEELINGS);
    }
    /*
     * Preference key that enables or disables this item in the logging menu;
     * null means the item is always enabled.
     */
    private String loggingEnabledKey() {
        // Every constant except BACK_LOG_MEAL has a key here, so BACK_LOG_MEAL is the only one
        // that reaches the final null.
        switch (this) {
            case CHECKIN:
                return "enable_checkin_from_popup_menu";
            case CRAVINGS_AND_URGES:
                return "logging_enable_cravings_and_urges";
            case MOOD_AND_ACTIVITY:
                return "logging_enable_mood_and_activity_check_in";
            case THOUGHTS:
                return "logging_enable_thoughts";
            case STOOL:
                return "logging_enable_stool";
            case FEELINGS:
                return "logging_enable_feelingsEmotions";
            case TRIGGER:
                return "logging_enable_triggered";
            case QUICK_JOURNAL:
                return "logging_enable_journal";
            case LOG_MEDICATION:
                return "logging_enable_medications";
            case SLEEP:
                return "logging_enable_sleep";
            case REFUSAL:
                return "logging_enable_refusal";
            case USED:
                return "logging_enable_used";
            case WATER:
                return "logging_enable_water";
            case GOALS:
                return "logging_enable_goals";
            case ANXIETY_EPISODE:
                return "logging_enable_anxiety_episode";
            case BEACON:
                return "logging_enable_beacon";
            case EXERCISE:
                return "logging_enable_exercise";
            case ANGER:
                return "logging_enable_anger";
        }
        return null;
    }

    /**
     * Absent keys read as true, so an item stays enabled until a false is stored under its key;
     * BACK_LOG_MEAL has no key and returns true without any read.
     */
    public boolean isEnabled(Context c) {
        final String loggingEnabledKey = loggingEnabledKey();
        if (loggingEnabledKey == null) {
            return true;
        }
        // Example: logging_enable_medications true and enable_medication_log_in_popup_menu false
        // gives false, so LOG_MEDICATION shows only when both keys are true or unset.
        if (this == LOG_MEDICATION) {
            // Medication logging also requires the separate popup menu setting to be on.
            boolean isMedicationPopupMenuLoggerEnabled = Application.getConf(c).getBoolean(loggingEnabledKey, true);
            boolean isMedicationPopupMenuEnabled = Application.getConf(c).getBoolean("enable_medication_log_in_popup_menu", true);
            return isMedicationPopupMenuLoggerEnabled && isMedicationPopupMenuEnabled;
        }
        return Application.getConf(c).getBoolean(loggingEnabledKey, true);
    }

    /**
     * Only TRIGGER and EXERCISE have a seen-flag key; for the rest null makes needsExplainer
     * return false.
     */
    private String explainerKey() {
        switch (this) {
            case TRIGGER:
                return "has_seen_trigger_explainer";
            case EXERCISE:
                return "has_seen_exercise_explainer";
        }
        return null;
    }

    /**
     * explainerType must be TRIGGER or EXERCISE, since for any other value logMenuItemType stays
     * null when explainerKey() is called on it; the flag is written through edit() and apply().
     */
    public static void setExplainerDone(Context c, LogExplainerType explainerType) {
        LogMenuItemType logMenuItemType = null;
        switch (explainerType) {
            case TRIGGER:
                logMenuItemType = TRIGGER;
                break;
            case EXERCISE:
                logMenuItemType = EXERCISE;
                break;
        }
        Application.getConf(c).edit()
                .putBoolean(logMenuItemType.explainerKey(), true)
                .apply();
    }

    /**
     * Inverse of the mapping in setExplainerDone, covering the same two items as explainerKey, so
     * an item with an explainer type is also one that needsExplainer can report true for.
     */
    public LogExplainerType getExplainerType() {
        switch (this) {
            case TRIGGER:
                return LogExplainerType.TRIGGER;
            case EXERCISE:
                return LogExplainerType.EXERCISE;
        }
        return null;
    }

    /**
     * Example: before anything is stored, TRIGGER reads has_seen_trigger_explainer as false and
     * returns true; after setExplainerDone(c, LogExplainerType.TRIGGER) stores true, it returns
     * false.
     */
    public boolean needsExplainer(Context ctx) {
        if (explainerKey() == null) {
            return false;
        }
        return !Application.getConf(ctx).getBoolean(explainerKey(), false);
    }

    /**
     * FEELINGS and BACK_LOG_MEAL both map to MEALS, so both work on the same model type; constants
     * not listed return null.
     */
    public BaseModel.ModelType assocModelType() {
        switch (this) {
            case THOUGHTS:
                return BaseModel.ModelType.ISOLATED_THOUGHTS;
            case FEELINGS:
                return BaseModel.ModelType.MEALS;
            case EXERCISE:
                return BaseModel.ModelType.SD_EXERCISES;
            case BACK_LOG_MEAL:
                return BaseModel.ModelType.MEALS;
            case GOALS:
                return BaseModel.ModelType.GOAL_SET_REVIEWS;
            case ANXIETY_EPISODE:
                return BaseModel.ModelType.ANXIETY_EPISODE;
        }
        return null;
    }
}
