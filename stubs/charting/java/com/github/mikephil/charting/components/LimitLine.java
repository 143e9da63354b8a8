// Stand-in for MPAndroidChart (not served by any registry here): called members only.
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    private final float mLimit;

    public LimitLine(float limit, String label) { mLimit = limit; }
    public float getLimit() { return mLimit; }
    public void setLineWidth(float width) { }
    public void setLineColor(int color) { }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }
}
