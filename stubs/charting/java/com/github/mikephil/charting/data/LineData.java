// Stand-in for MPAndroidChart (not served by any registry here): keeps what it is given, called members only.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> mXVals;
    private final ArrayList<LineDataSet> mDataSets;

    public LineData(List<String> xVals, ArrayList<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() { return mXVals; }
    public ArrayList<LineDataSet> getDataSets() { return mDataSets; }
}
