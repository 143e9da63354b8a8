package com.teldatia.surveyandroid.validation;

import com.teldatia.surveyandroid.Answer;
import com.teldatia.surveyandroid.question.Question;

public interface Validator {
    /** False (after telling the user) when the answer can't be accepted. */
    boolean validate(Question question, Answer answer);
}
