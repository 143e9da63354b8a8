/*
 * Fails a required question whose answer is missing or empty, and reports the fixed message
 * through the listener before returning false. A question that is not required always passes, even
 * with a null answer.
 */
package com.teldatia.surveyandroid.validation;

import com.teldatia.surveyandroid.Answer;
import com.teldatia.surveyandroid.question.Question;

/**
 * Refuses an empty answer to a required question.
 */
public class DefaultValidator implements Validator {
    public static final String ANSWER_REQUIRED = "Please answer this question.";
    private final FailedValidationListener listener;

    public DefaultValidator(FailedValidationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean validate(Question question, Answer answer) {
        if (question.required && (answer == null || answer.isEmpty())) {
            // The listener is called without a null check, so it must be given to the constructor.
            listener.validationFailed(ANSWER_REQUIRED);
            return false;
        }
        return true;
    }
}
