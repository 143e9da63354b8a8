/*
 * Describes the eight cravings-and-urges log questions: their keys, their labels read from string
 * resources, which ones are on by default, and the cache key and server endpoints used to fetch
 * and save the user's enabled set. The key list and the default set are built lazily into static
 * fields on first use and then shared by every instance. Labels need the Context passed to the
 * constructor. The default set holds all eight keys.
 */
package com.teldatia.cravingsandurges;

import android.content.Context;

import com.teldatia.R;
import com.teldatia.logentry.questionconfig.LogQuestionConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CravingsAndUrgesLogQuestionConfig implements LogQuestionConfig {
    /**
     * Name under which the enabled-question set is cached, returned by getCachedConfigKey.
     */
    private static final String CRAVINGS_AND_URGES_ENABLED_QUESTIONS_CONFIG = "cravings_and_urges_enabled_questions_config";

    private final Context mContext;

    /**
     * Static, so it is built once and shared by every instance of this config.
     */
    private static Set<String> sDefaultKeys;

    public static final String DURATION_MINUTES = "duration_minutes";
    public static final String FEELINGS = "feelings";
    public static final String NOTES_AND_THOUGHTS = "notes_and_thoughts";
    public static final String RESPONSE_METHODS = "response_methods";
    public static final String SENSATIONS = "sensations";
    public static final String THOUGHTS = "thoughts";
    public static final String USED_A_SKILL = "used_a_skill";
    public static final String WHAT_SUBSTANCES = "what_substances";

    /**
     * Ordered list of all keys, also static and built once on the first getKeys call.
     */
    private static ArrayList<String> sKeys;

    public CravingsAndUrgesLogQuestionConfig(Context context) {
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public Set<String> getDefaultEnabledQuestions() {
        // Every call returns the same mutable set, so a caller that changes it changes the
        // defaults for all later callers.
        if (sDefaultKeys != null) {
            return sDefaultKeys;
        }

        sDefaultKeys = new HashSet<>();

        sDefaultKeys.add(WHAT_SUBSTANCES);
        sDefaultKeys.add(DURATION_MINUTES);
        sDefaultKeys.add(RESPONSE_METHODS);
        sDefaultKeys.add(NOTES_AND_THOUGHTS);
        sDefaultKeys.add(THOUGHTS);
        sDefaultKeys.add(SENSATIONS);
        sDefaultKeys.add(FEELINGS);
        sDefaultKeys.add(USED_A_SKILL);

        return sDefaultKeys;
    }

    @Override
    public String getKeyLabel(String key) {
        // Switching on a String throws NullPointerException for a null key. A key not listed falls
        // through to the empty string below.
        switch (key) {
            case WHAT_SUBSTANCES:
                return getContext().getString(R.string.what_substances);
            case DURATION_MINUTES:
                return getContext().getString(R.string.duration_of_craving);
            case RESPONSE_METHODS:
                return getContext().getString(R.string.response_to_craving);
            case NOTES_AND_THOUGHTS:
                return getContext().getString(R.string.notes);
            case THOUGHTS:
                return getContext().getString(R.string.thoughts_experienced);
            case SENSATIONS:
                return getContext().getString(R.string.what_sensations);
            case FEELINGS:
                return getContext().getString(R.string.emotions_experienced);
            case USED_A_SKILL:
                return getContext().getString(R.string.any_skills_tried);
        }

        return "";
    }

    @Override
    public ArrayList<String> getKeys() {
        // Insertion order is fixed, with WHAT_SUBSTANCES first and USED_A_SKILL last, and holds
        // the same eight keys as the default set.
        if (sKeys == null) {
            sKeys = new ArrayList<>();

            sKeys.add(WHAT_SUBSTANCES);
            sKeys.add(DURATION_MINUTES);
            sKeys.add(RESPONSE_METHODS);
            sKeys.add(NOTES_AND_THOUGHTS);
            sKeys.add(THOUGHTS);
            sKeys.add(SENSATIONS);
            sKeys.add(FEELINGS);
            sKeys.add(USED_A_SKILL);
        }

        return sKeys;
    }

    @Override
    public String getCachedConfigKey() {
        return CRAVINGS_AND_URGES_ENABLED_QUESTIONS_CONFIG;
    }

    @Override
    public String getEndpoint() {
        // Endpoint used to fetch the question config, separate from the one that saves it.
        return "get_cravings_and_urges_question_config";
    }

    @Override
    public String saveEndpoint() {
        // Endpoint used to store the user's chosen question config.
        return "save_cravings_and_urges_question_config";
    }
}
