package com.teldatia.util;

import android.os.SystemClock;
import android.view.View;

/** Ignores a click that follows the previous accepted one within 600 ms; the first always passes. */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 600;
    private Long mLastClick;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick != null && now - mLastClick < MIN_INTERVAL) {
            return;
        }
        mLastClick = now;
        onSingleClick(v);
    }
}
