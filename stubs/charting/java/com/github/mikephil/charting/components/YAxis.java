// Stand-in for MPAndroidChart (not served by any registry here): keeps what it is given, called members only.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private float mAxisMinValue = 0f;
    private float mAxisMaxValue = 1f;
    private int mLabelCount = 6;
    private YAxisValueFormatter mValueFormatter;

    public void setAxisMaxValue(float max) { mAxisMaxValue = max; }
    public float getAxisMaxValue() { return mAxisMaxValue; }
    public void setAxisMinValue(float min) { mAxisMinValue = min; }
    public float getAxisMinValue() { return mAxisMinValue; }
    public void setStartAtZero(boolean startAtZero) { }
    /**
     * Stores the count as given and drops force; MPAndroidChart clamps the count to 2–25 and uses
     * force to draw exactly that many labels.
     */
    public void setLabelCount(int count, boolean force) { mLabelCount = count; }
    public int getLabelCount() { return mLabelCount; }
    public void setValueFormatter(YAxisValueFormatter f) { mValueFormatter = f; }
    public YAxisValueFormatter getValueFormatter() { return mValueFormatter; }
}
