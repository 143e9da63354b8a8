/*
 * Free-text section for where the user was, stored through the base class, so blank input reads as
 * null.
 */
package com.teldatia.used;

import android.content.Context;
import android.util.AttributeSet;

/** Where the user was. */
public class WhereSection extends AnswerEditSection {
    public WhereSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWhere(String where) { setAnswer(where); }

    public String getWhere() { return getAnswer(); }
}
