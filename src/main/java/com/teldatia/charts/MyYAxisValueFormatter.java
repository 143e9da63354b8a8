/*
 * Labels y-axis values rounded to the nearest whole number with Math.round, so 2.5 shows as "3"
 * and 2.4 as "2".
 */
package com.teldatia.charts;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/** Whole-number labels on the y axis. */
public class MyYAxisValueFormatter implements YAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return String.valueOf(Math.round(value));
    }
}
