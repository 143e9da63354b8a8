package com.teldatia.surveyandroid;

public interface OnSurveyStateChangedListener {
    /** The shown questions changed; position is the current (last shown) row. */
    void surveyChanged(int position);

    /** Takes back the last answer; false when no answer is left to take back. */
    boolean scrollBackOneQuestion();
}
