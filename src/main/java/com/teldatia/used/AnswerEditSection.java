/*
 * A vertical block with a title and a free-text field, used as the base for single-answer
 * sections. The title comes from the android:text attribute in the layout XML. Subclasses expose
 * setAnswer and getAnswer under their own names.
 */
package com.teldatia.used;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.R;

/** A titled free-text answer (the title is the view's android:text); blank reads as null. */
public class AnswerEditSection extends LinearLayout {
    private final EditText mEdit;

    public AnswerEditSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_answer_edit_section, this);
        // Reads android:text from the XML attributes. Index 0 refers to the only attribute
        // requested.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.answerTitle)).setText(a.getText(0));
        // The TypedArray must be recycled after use so it can be reused.
        a.recycle();
        mEdit = findViewById(R.id.answerEdit);
    }

    protected void setAnswer(String answer) {
        mEdit.setText(answer);
    }

    protected String getAnswer() {
        String text = mEdit.getText().toString().trim();
        // Whitespace-only input reads as null, the same as an empty field.
        return text.isEmpty() ? null : text;
    }
}
