/*
 * Keeps its own list of the check boxes handed to addCheckbox and reads the labels of the checked
 * ones from that list, in insertion order.
 */
package com.teldatia.util.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A vertical list of check boxes that reports the texts of the checked ones.
 */
public class CheckboxContainerCheckBox extends LinearLayout {
    /**
     * Only boxes added through addCheckbox are read; other children added straight to the layout
     * are ignored by getCheckedTexts.
     */
    private final ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();

    public CheckboxContainerCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addCheckbox(CheckBox checkBox) {
        mCheckBoxes.add(checkBox);
        addView(checkBox);
    }

    public ArrayList<String> getCheckedTexts() {
        ArrayList<String> texts = new ArrayList<>();
        for (CheckBox checkBox : mCheckBoxes) {
            if (checkBox.isChecked()) {
                texts.add(checkBox.getText().toString());
            }
        }
        return texts;
    }
}
