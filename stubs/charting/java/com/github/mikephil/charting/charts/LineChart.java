// Stand-in for MPAndroidChart's LineChart (2.1.x API; no registry here serves the library): a plain View that
// keeps the settings and data it is given and draws the data sets as plain lines. Called members only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private String mNoDataText = "";
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private int mCenterX;

    public LineChart(Context context) {
        super(context);
    }

    public void setNoDataText(String text) { mNoDataText = text; }
    /**
     * The body is empty in this stub, whereas MPAndroidChart uses this to turn the grid background
     * drawing on or off.
     */
    public void setDrawGridBackground(boolean enabled) { }
    public void setDescription(String desc) { }
    public void setNoDataTextDescription(String desc) { }
    /**
     * Ignored in this stub. In MPAndroidChart, setPinchZoom and setScaleEnabled decide whether
     * touch gestures can zoom and scale the chart.
     */
    public void setPinchZoom(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setVisibleXRangeMaximum(float range) { mVisibleXRangeMaximum = range; }
    public float getVisibleXRangeMaximum() { return mVisibleXRangeMaximum; }
    public void centerViewTo(int xIndex, float yValue, YAxis.AxisDependency axis) { mCenterX = xIndex; }
    public int getCenterX() { return mCenterX; }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() { return mData; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText(mNoDataText, 10, getHeight() / 2f, mPaint);
            return;
        }
        // Shows the visible window that ends where the chart was centred plus half the range.
        float range = Math.min(mVisibleXRangeMaximum, Math.max(1, mData.getXVals().size()));
        float first = Math.max(0, mCenterX - range / 2);
        float min = mAxisLeft.getAxisMinValue(), max = mAxisLeft.getAxisMaxValue();
        float w = getWidth(), h = getHeight();
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            Entry prev = null;
            for (Entry e : set.getYVals()) {
                if (prev != null) {
                    canvas.drawLine((prev.getXIndex() - first) / range * w, h - (prev.getVal() - min) / (max - min) * h,
                            (e.getXIndex() - first) / range * w, h - (e.getVal() - min) / (max - min) * h, mPaint);
                }
                prev = e;
            }
        }
    }
}
