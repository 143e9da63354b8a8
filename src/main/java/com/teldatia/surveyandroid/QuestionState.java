/*
 * Pairs a question id with its answer, which may be null.
 */
package com.teldatia.surveyandroid;

public class QuestionState {
    private final String id;
    private final Answer answer;

    public QuestionState(String id, Answer answer) {
        this.id = id;
        this.answer = answer;
    }

    public String id() {
        return id;
    }

    public Answer getAnswer() {
        return answer;
    }

    public boolean isAnswered() {
        // A null answer and a blank answer both count as unanswered.
        return answer != null && !answer.isEmpty();
    }
}
