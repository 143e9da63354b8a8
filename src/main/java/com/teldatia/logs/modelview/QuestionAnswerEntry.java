/*
 * Shows a question and its answer as two texts of the entry_question_answer layout.
 */
package com.teldatia.logs.modelview;

import android.view.View;
import android.widget.TextView;

import com.teldatia.R;

/** A question with its answer below it. */
public class QuestionAnswerEntry implements Entry {
    private final String mQuestion;
    private final String mAnswer;
    private TextView mQuestionView;
    private TextView mAnswerView;

    public QuestionAnswerEntry(String question, String answer) {
        mQuestion = question;
        mAnswer = answer;
    }

    @Override
    public void bind() {
        mQuestionView.setText(mQuestion);
        mAnswerView.setText(mAnswer);
    }

    @Override
    public void findViews(View view) {
        // Both views must exist in the layout from getLayout, and this must run before bind, which
        // sets their texts.
        mQuestionView = view.findViewById(R.id.question);
        mAnswerView = view.findViewById(R.id.answer);
    }

    @Override
    public Type getType() {
        return Type.QUESTION_ANSWER;
    }

    @Override
    public int getLayout() {
        return R.layout.entry_question_answer;
    }
}
