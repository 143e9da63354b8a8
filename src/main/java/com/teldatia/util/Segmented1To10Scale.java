package com.teldatia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import info.hoang8f.android.segmented.SegmentedGroup;

/** A segmented row of number buttons (their texts are the values, e.g. "1".."10"). */
public class Segmented1To10Scale extends SegmentedGroup {

    public Segmented1To10Scale(Context context) {
        super(context);
    }

    public Segmented1To10Scale(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectValue(int value) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton && ((RadioButton) child).getText().toString().equals(String.valueOf(value))) {
                check(child.getId());
            }
        }
    }

    /** The picked value, or null when none is picked. */
    public Integer getSelectedValue() {
        View checked = findViewById(getCheckedRadioButtonId());
        return checked instanceof RadioButton ? Integer.valueOf(((RadioButton) checked).getText().toString()) : null;
    }
}
