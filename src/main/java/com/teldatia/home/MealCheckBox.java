package com.teldatia.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** A meal of the day on the home; shown ticked when the meal is logged (selected). */
public class MealCheckBox extends CheckedTextView {

    public MealCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
    }

    public void setName(String name) {
        setText(name);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setChecked(selected);
        setCheckMarkDrawable(selected ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }
}
