/*
 * Unit tests of SurveyState, driven by a four-question JSON survey whose show_if conditions depend
 * on earlier answers. The state is built from the parsed questions and given a DefaultValidator
 * that collects refusal messages in a list. It also gets a submit handler that records the url
 * followed by the JSON, and initFilter() is called last. The tests check which questions are shown
 * as answers change, what is submitted, and that refused answers neither advance the survey nor
 * are stored.
 */
package com.teldatia.surveyandroid;

import com.teldatia.surveyandroid.validation.DefaultValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SurveyStateTest {
    /**
     * "why" is shown only when "safe" equals "No". "more" is shown only when the answer to "what"
     * contains "b".
     */
    private static final String JSON = "{\"questions\":["
            + "{\"id\":\"safe\",\"type\":\"yes_no\",\"question\":\"Safe?\"},"
            + "{\"id\":\"why\",\"type\":\"text\",\"question\":\"Why not?\",\"show_if\":{\"id\":\"safe\",\"equals\":\"No\"}},"
            + "{\"id\":\"what\",\"type\":\"multi_choice\",\"question\":\"What?\",\"options\":[\"a\",\"b\"]},"
            + "{\"id\":\"more\",\"type\":\"yes_no\",\"question\":\"More?\",\"show_if\":{\"id\":\"what\",\"contains\":[\"b\"]}}],"
            + "\"submit\":{\"button_title\":\"Done\",\"url\":\"u\"}}";
    private final List<String> messages = new ArrayList<>();
    private final List<String> submitted = new ArrayList<>();
    private final SurveyState state = new SurveyState(SurveyQuestions.createSurveyQuestionsFromJsonString(null, JSON))
            .setValidator(new DefaultValidator(messages::add))
            .setSubmitSurveyHandler((url, json) -> submitted.add(url + json))
            .initFilter();

    @Test
    public void conditionsShowAndHideQuestions() {
        // Before any answer, only the first question is shown.
        assertEquals(1, state.getShownCount());
        state.answer(state.getShownQuestion(0), new Answer("Yes"));
        assertEquals("what", state.getShownQuestion(1).id);
        // Changing the answer to "No" inserts "why" at index 1, ahead of "what".
        state.answer(state.getShownQuestion(0), new Answer("No"));
        assertEquals("why", state.getShownQuestion(1).id);
        state.answer(state.getShownQuestion(1), new Answer("tired"));
        state.answer(state.getShownQuestion(2), new Answer(Arrays.asList("a")));
        assertNull("no 'more' without b: submit row", state.getShownQuestion(3));
        state.submit();
        // The submitted JSON holds only the answered, shown questions, in question order. The
        // hidden "more" is left out.
        assertEquals("u{\"safe\":\"No\",\"why\":\"tired\",\"what\":[\"a\"]}", submitted.get(0));
    }

    @Test
    public void requiredAnswersAreRefusedWithTheEngineMessage() {
        state.answer(state.getShownQuestion(0), new Answer("No"));
        // A text answer of only whitespace is refused like an empty multi-choice list. That gives
        // the two ANSWER_REQUIRED messages, while "tired" is accepted, leaving three questions
        // shown: safe, why and what.
        state.answer(state.getShownQuestion(1), new Answer("  "));
        state.answer(state.getShownQuestion(1), new Answer("tired"));
        state.answer(state.getShownQuestion(2), new Answer(new ArrayList<>()));
        assertEquals(Arrays.asList(DefaultValidator.ANSWER_REQUIRED, DefaultValidator.ANSWER_REQUIRED), messages);
        assertEquals(3, state.getShownCount());
        // Each successful step back removes the last shown question (3, then 2, then 1). stepBack
        // returns false once only the first question is left.
        assertEquals(true, state.stepBack());
        assertEquals(true, state.stepBack());
        assertEquals(false, state.stepBack());
        assertEquals(1, state.getShownCount());
    }
}
