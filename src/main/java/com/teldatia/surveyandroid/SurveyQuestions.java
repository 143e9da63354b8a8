/*
 * Parses a survey definition once and holds its questions in file order plus the submit button
 * title and URL. Each entry under "questions" becomes a Question through Question.fromJson.
 * SurveyState reads these package fields directly and treats a null submitTitle as having no
 * submit row.
 */
package com.teldatia.surveyandroid;

import android.content.Context;
import android.util.Log;

import com.teldatia.surveyandroid.question.Question;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey read from JSON: {"questions": [question...], "submit": {"button_title": t, "url": u}}
 * (see {@link Question} for one question). Without "submit" the survey has no submit row.
 */
public class SurveyQuestions {
    final List<Question> questions = new ArrayList<>();
    String submitTitle;
    /**
     * Stays empty when the JSON has no "submit" object.
     */
    String submitUrl = "";

    public static SurveyQuestions createSurveyQuestionsFromJsonString(Context context, String json) {
        SurveyQuestions sq = new SurveyQuestions();
        try {
            JsonNode root = new ObjectMapper().readTree(json);
            for (JsonNode n : root.path("questions")) {
                sq.questions.add(Question.fromJson(n));
            }
            JsonNode submit = root.get("submit");
            if (submit != null) {
                sq.submitTitle = submit.path("button_title").asText();
                sq.submitUrl = submit.path("url").asText();
            }
        } catch (Exception e) {
            Log.e("SurveyQuestions", "bad survey json", e);
        }
        return sq;
    }

    public Question getQuestionFor(int index) {
        // An index at or past the end gives null instead of throwing.
        return index < questions.size() ? questions.get(index) : null;
    }
}
