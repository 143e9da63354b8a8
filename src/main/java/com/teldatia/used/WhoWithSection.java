/*
 * Free-text section for who the user was with, stored through the base class, so blank input reads
 * as null.
 */
package com.teldatia.used;

import android.content.Context;
import android.util.AttributeSet;

/** Who the user was with. */
public class WhoWithSection extends AnswerEditSection {
    public WhoWithSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWhoWith(String whoWith) { setAnswer(whoWith); }

    public String getWhoWith() { return getAnswer(); }
}
