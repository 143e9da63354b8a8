// Stand-in for MPAndroidChart (not served by any registry here): keeps what it is given, called members only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineDataSet {
    private final List<Entry> mYVals;
    private final String mLabel;
    private int mColor;
    private ValueFormatter mValueFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<Entry> getYVals() { return mYVals; }
    public String getLabel() { return mLabel; }
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
    public ValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setColor(int color) { mColor = color; }
    public int getColor() { return mColor; }
    /**
     * These setters keep nothing, so tests cannot read back circle, line, text or fill styling,
     * which MPAndroidChart stores.
     */
    public void setCircleColor(int color) { }
    public void setLineWidth(float width) { }
    public void setCircleSize(float size) { }
    public void setDrawCircleHole(boolean enabled) { }
    public void setValueTextSize(float size) { }
    public void setFillAlpha(int alpha) { }
    public void setFillColor(int color) { }
}
