// Stand-in for MPAndroidChart (not served by any registry here): keeps what it is given, called members only.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setTypeface(Typeface tf) { }
    public void setDrawGridLines(boolean enabled) { }
    public void setTextColor(int color) { }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { }
    public void setDrawLimitLinesBehindData(boolean enabled) { }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public void removeAllLimitLines() { mLimitLines.clear(); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
}
