/*
 * Keeps RecyclerView's default add, remove and move animations but turns change animations off.
 */
package com.teldatia.surveyandroid;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class SurveyQuestionItemAnimator extends DefaultItemAnimator {
    public SurveyQuestionItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
