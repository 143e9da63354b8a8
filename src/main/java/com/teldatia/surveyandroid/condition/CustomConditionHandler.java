package com.teldatia.surveyandroid.condition;

import com.teldatia.surveyandroid.SurveyState;

/**
 * Decides show_if conditions of the form {"custom": key}.
 */
public interface CustomConditionHandler {
    boolean isConditionMet(String key, SurveyState state);
}
