/*
 * Tracks the answers of one survey run and decides which rows a list shows. Every answer or step
 * back rebuilds the shown list through filter and then tells each listener. Questions are walked
 * in file order. Those whose show_if fails are skipped, and the walk stops at the first unanswered
 * one. The validator, condition handler and submit handler are optional and are set through
 * chained setters. Call initFilter once after the setters so the first question is listed before
 * any listener reads the count.
 */
package com.teldatia.surveyandroid;

import com.teldatia.surveyandroid.condition.CustomConditionHandler;
import com.teldatia.surveyandroid.question.Question;
import com.teldatia.surveyandroid.validation.Validator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers of one survey run. Questions are revealed one at a time: the shown rows are the
 * questions whose show_if holds, up to and including the first unanswered one, then the submit
 * row once all are answered.
 */
public class SurveyState {
    private final SurveyQuestions questions;
    /**
     * Keyed by question id. It keeps answers to questions that later become hidden, so they return
     * if the condition holds again.
     */
    private final Map<String, Answer> answers = new HashMap<>();
    private final List<Question> shown = new ArrayList<>();
    private final List<OnSurveyStateChangedListener> listeners = new ArrayList<>();
    /**
     * True only when the walk in filter passed every question without finding an unanswered one
     * and the survey has a submit title.
     */
    private boolean submitShown;
    private Validator validator;
    private CustomConditionHandler conditionHandler;
    private SubmitSurveyHandler submitHandler;

    public SurveyState(SurveyQuestions questions) {
        this.questions = questions;
    }

    public SurveyState setValidator(Validator validator) {
        this.validator = validator;
        return this;
    }

    public SurveyState setCustomConditionHandler(CustomConditionHandler handler) {
        this.conditionHandler = handler;
        return this;
    }

    public SurveyState setSubmitSurveyHandler(SubmitSurveyHandler handler) {
        this.submitHandler = handler;
        return this;
    }

    public SurveyState initFilter() {
        filter();
        return this;
    }

    public void addOnSurveyStateChangedListener(OnSurveyStateChangedListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeOnSurveyStateChangedListener(OnSurveyStateChangedListener l) {
        listeners.remove(l);
    }

    public int getShownCount() {
        // The submit row, when present, is counted after the last question, so position
        // shown.size() maps to it.
        return shown.size() + (submitShown ? 1 : 0);
    }

    /** Null for the submit row. */
    public Question getShownQuestion(int position) {
        return position < shown.size() ? shown.get(position) : null;
    }

    public String getSubmitTitle() {
        return questions.submitTitle;
    }

    public Answer getAnswer(String id) {
        return answers.get(id);
    }

    /** Called by the adapter when the user answers; validates, stores and reports the answer. */
    public void answer(Question q, Answer a) {
        // A refused answer changes nothing: nothing is stored, refiltered or reported.
        if (validator != null && !validator.validate(q, a)) return;
        answers.put(q.id, a);
        filter();
        // Runs after filter, so an override sees the already updated shown list.
        questionAnswered(new QuestionState(q.id, a));
        notifyChanged();
    }

    /**
     * An empty hook that subclasses can override. It is called from answer for every accepted
     * answer.
     */
    public void questionAnswered(QuestionState questionState) {
    }

    /** Takes back the last shown answer. */
    public boolean stepBack() {
        // Walks back from the last shown row, which is usually the unanswered one, and removes the
        // nearest stored answer. With shown [q1, q2(unanswered)], q1 loses its answer and the list
        // shrinks to [q1].
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (answers.remove(shown.get(i).id) != null) {
                filter();
                notifyChanged();
                return true;
            }
        }
        return false;
    }

    public void submit() {
        // Every shown question is checked again with its stored answer, possibly null. The first
        // refusal stops the submit.
        for (Question q : shown) {
            if (validator != null && !validator.validate(q, answers.get(q.id))) return;
        }
        // Without a submit handler, submit does nothing after validation.
        if (submitHandler != null) submitHandler.submit(questions.submitUrl, allAnswersJson());
    }

    /** The shown answers as a JSON object: id -> string, or id -> array of strings. */
    public String allAnswersJson() {
        ObjectNode o = new ObjectMapper().createObjectNode();
        // Only shown questions are written, so answers to questions hidden by show_if are left
        // out. A multi-choice answer ["x","y"] to id "a" gives {"a":["x","y"]}.
        for (Question q : shown) {
            Answer a = answers.get(q.id);
            if (a == null) continue;
            if (a.isList()) {
                ArrayNode arr = o.putArray(q.id);
                for (String s : a.getValueList()) arr.add(s);
            } else {
                o.put(q.id, a.getValue());
            }
        }
        return o.toString();
    }

    private void notifyChanged() {
        for (OnSurveyStateChangedListener l : new ArrayList<>(listeners)) {
            // Each listener gets the index of the last shown question, and the submit row is not
            // counted. Iterating a copy lets a listener add or remove listeners during the call.
            l.surveyChanged(shown.size() - 1);
        }
    }

    private void filter() {
        shown.clear();
        submitShown = false;
        // With q1, q2 (show_if q1 equals "Yes") and q3, where q1 is answered "No": q2 is skipped,
        // q3 is added, and the walk returns because q3 is unanswered, leaving [q1, q3].
        for (Question q : questions.questions) {
            if (!conditionMet(q.showIf)) continue;
            shown.add(q);
            if (!answers.containsKey(q.id)) return;
        }
        submitShown = questions.submitTitle != null;
    }

    private boolean conditionMet(JsonNode c) {
        if (c == null) return true;
        if (c.has("custom")) {
            // With no handler set, custom conditions count as met.
            return conditionHandler == null || conditionHandler.isConditionMet(c.get("custom").asText(), this);
        }
        Answer a = answers.get(c.path("id").asText());
        // A condition on a question without a stored answer never holds.
        if (a == null) return false;
        if (c.has("contains")) {
            // "contains" only matches list answers, and "not_equals" and "equals" only match
            // string answers, so a type mismatch hides the question.
            return a.isList() && anyOf(c.get("contains"), a.getValueList());
        }
        if (c.has("not_equals")) {
            return a.isString() && !c.get("not_equals").asText().equals(a.getValue());
        }
        return a.isString() && anyOf(c.path("equals"), Collections.singletonList(a.getValue()));
    }

    /** A condition value (one value, or an array meaning any of them) found among the answers. */
    private static boolean anyOf(JsonNode values, List<String> answers) {
        // A single value is compared by its text. An array matches when any of its elements is
        // found.
        if (!values.isArray()) return answers.contains(values.asText());
        for (JsonNode v : values) {
            if (answers.contains(v.asText())) return true;
        }
        return false;
    }
}
