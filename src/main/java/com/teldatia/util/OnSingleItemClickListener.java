/*
 * Drops item clicks that arrive less than 600 ms after the last accepted one, timed on
 * elapsedRealtime so wall-clock changes have no effect.
 */
package com.teldatia.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/** Item-click twin of OnSingleClickListener. */
public abstract class OnSingleItemClickListener implements AdapterView.OnItemClickListener {
    private static final long MIN_INTERVAL = 600;
    private Long mLastClick;

    public abstract void onSingleItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        // With clicks at 0, 400 and 700 ms, the first and third pass, because dropped clicks don't
        // restart the timer.
        if (mLastClick != null && now - mLastClick < MIN_INTERVAL) {
            return;
        }
        mLastClick = now;
        onSingleItemClick(parent, view, position, id);
    }
}
