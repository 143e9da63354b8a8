/*
 * Builds a two-button segmented group in code, No then Yes, whose answer stays a null Boolean
 * until either is picked. Each button gets a generated id, so check and getCheckedRadioButtonId
 * can tell them apart.
 */
package com.teldatia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.teldatia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/** A No / Yes segmented question; unanswered until one is picked. */
public class SegmentedYesNo extends SegmentedGroup {
    private final RadioButton mNo;
    private final RadioButton mYes;

    public SegmentedYesNo(Context context) {
        this(context, null);
    }

    public SegmentedYesNo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mNo = addButton(context, R.string.no);
        mYes = addButton(context, R.string.yes);
    }

    private RadioButton addButton(Context context, int text) {
        RadioButton button = new RadioButton(context);
        button.setId(generateViewId());
        button.setText(text);
        // A width of 0 with weight 1 gives both buttons equal halves of the row.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void checkYesIf(boolean yes) {
        check(yes ? mYes.getId() : mNo.getId());
    }

    public void checkYes() {
        check(mYes.getId());
    }

    public void checkNo() {
        check(mNo.getId());
    }

    /** True for Yes, false for No, null when unanswered. */
    public Boolean getBooleanAnswer() {
        int checked = getCheckedRadioButtonId();
        // NO_ID means neither is picked; any other id is compared with Yes's, so No gives false.
        return checked == View.NO_ID ? null : checked == mYes.getId();
    }

    /**
     * isYes and isNo are both false while the question is unanswered.
     */
    public boolean isYes() {
        return getCheckedRadioButtonId() == mYes.getId();
    }

    public boolean isNo() {
        return getCheckedRadioButtonId() == mNo.getId();
    }

    public boolean isChecked() {
        return getCheckedRadioButtonId() != View.NO_ID;
    }

    public boolean isUnchecked() {
        return !isChecked();
    }
}
