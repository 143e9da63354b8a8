/*
 * Callback that receives the finished survey as JSON.
 */
package com.teldatia.surveyandroid;

public interface SubmitSurveyHandler {
    void submit(String urlParameter, String json);
}
