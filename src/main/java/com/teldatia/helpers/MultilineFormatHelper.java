/*
 * Accumulates lines in one SpannableStringBuilder, joining them with newlines and making whole
 * lines bold on request. The add methods chain, and build returns the result.
 */
package com.teldatia.helpers;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/** Builds text line by line, some lines bold. */
public class MultilineFormatHelper {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private void newLine() {
        // A newline goes only between lines, so addBoldLine("A").addLine("b", "  ") gives "A\n  b"
        // with no leading newline.
        if (mBuilder.length() > 0) {
            mBuilder.append('\n');
        }
    }

    public MultilineFormatHelper addBoldLine(String text) {
        newLine();
        int start = mBuilder.length();
        mBuilder.append(text);
        // The span starts after the newline and is exclusive at both ends, so text appended later
        // is not bold.
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public MultilineFormatHelper addLine(String text, String indent) {
        newLine();
        mBuilder.append(indent).append(text);
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, so lines added after build also show in the returned text.
        return mBuilder;
    }
}
