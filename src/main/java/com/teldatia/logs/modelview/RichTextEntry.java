/*
 * Shows one block of text, which may carry styling spans, in the entry_rich_text layout.
 */
package com.teldatia.logs.modelview;

import android.view.View;
import android.widget.TextView;

import com.teldatia.R;

/** A block of (styled) text. */
public class RichTextEntry implements Entry {
    /**
     * Kept as a CharSequence so spans survive to setText.
     */
    private final CharSequence mText;
    private TextView mTextView;

    public RichTextEntry(CharSequence text) {
        mText = text;
    }

    @Override
    public void bind() {
        mTextView.setText(mText);
    }

    @Override
    public void findViews(View view) {
        mTextView = view.findViewById(R.id.entryText);
    }

    @Override
    public Type getType() {
        return Type.RICH_TEXT;
    }

    @Override
    public int getLayout() {
        return R.layout.entry_rich_text;
    }
}
