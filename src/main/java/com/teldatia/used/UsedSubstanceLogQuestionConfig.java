/*
 * Describes the optional questions of a used-substance log: which keys exist, which are on by
 * default, the localized label for each, and the cache key and server endpoints for loading and
 * saving the user's choices. The key list and the default set hold the same six keys and are built
 * once into static fields, so every instance shares them. SITUATION and WARNING_SIGNS have labels
 * but appear in neither collection.
 */
package com.teldatia.used;

import android.content.Context;

import com.teldatia.R;
import com.teldatia.logentry.questionconfig.LogQuestionConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UsedSubstanceLogQuestionConfig implements LogQuestionConfig {
    private final Context mContext;
    /**
     * Built lazily and then returned as the same mutable set to every caller, so a caller that
     * changes it changes it for all instances.
     */
    private static Set<String> sDefaultKeys;
    private static ArrayList<String> sKeys;

    public static final String WHO_WITH_MULTI = "who_with_multi";
    public static final String LOCATION = "location";
    public static final String WHAT_SUBSTANCES = "what_substances";
    public static final String SITUATION = "situation";
    public static final String HAS_DEBRIEFED = "has_debriefed_with_confidant";
    public static final String WARNING_SIGNS = "warning_signs";
    public static final String COMMITTED_TO_A_PLAN = "has_committed_to_plan";
    public static final String NOTES_AND_THOUGHTS = "notes_and_thoughts";

    public UsedSubstanceLogQuestionConfig(Context context) {
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public Set<String> getDefaultEnabledQuestions() {
        if (sDefaultKeys != null) {
            return sDefaultKeys;
        }

        sDefaultKeys = new HashSet<>();
        sDefaultKeys.add(WHO_WITH_MULTI);
        sDefaultKeys.add(LOCATION);
        sDefaultKeys.add(WHAT_SUBSTANCES);
        sDefaultKeys.add(HAS_DEBRIEFED);
        sDefaultKeys.add(COMMITTED_TO_A_PLAN);
        sDefaultKeys.add(NOTES_AND_THOUGHTS);

        return sDefaultKeys;
    }

    @Override
    public String getKeyLabel(String key) {
        // A switch on a null String throws NullPointerException; any key not listed here falls
        // through to an empty label.
        switch (key) {
            case WHO_WITH_MULTI:
                // Labels are looked up through the context on each call, so they follow its
                // current resources.
                return getContext().getString(R.string.who_with);

            case LOCATION:
                return getContext().getString(R.string.location);

            case WHAT_SUBSTANCES:
                return getContext().getString(R.string.what_substances);

            case SITUATION:
                return getContext().getString(R.string.situation);

            case HAS_DEBRIEFED:
                return getContext().getString(R.string.debriefed_question);

            case WARNING_SIGNS:
                return getContext().getString(R.string.warning_signs);

            case COMMITTED_TO_A_PLAN:
                return getContext().getString(R.string.committed_to_a_plan);

            case NOTES_AND_THOUGHTS:
                return getContext().getString(R.string.notes_and_thoughts);
        }

        return "";
    }

    @Override
    public ArrayList<String> getKeys() {
        if (sKeys == null) {
            // Insertion order is kept, unlike in the hash-based default set, so callers see the
            // keys in this sequence.
            sKeys = new ArrayList<>();
            sKeys.add(WHO_WITH_MULTI);
            sKeys.add(LOCATION);
            sKeys.add(WHAT_SUBSTANCES);
            sKeys.add(HAS_DEBRIEFED);
            sKeys.add(COMMITTED_TO_A_PLAN);
            sKeys.add(NOTES_AND_THOUGHTS);
        }

        return sKeys;
    }

    @Override
    public String getCachedConfigKey() {
        return "used_substance_enabled_questions_config]";
    }

    @Override
    public String getEndpoint() {
        return "get_used_substance_question_config";
    }

    @Override
    public String saveEndpoint() {
        return "save_used_substance_question_config";
    }
}
