package com.teldatia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A busy overlay (spinner in the middle) that blocks touches while shown. */
public class ThrobberView extends FrameLayout {
    private final Runnable mShow = () -> super.setVisibility(VISIBLE);

    public ThrobberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows after a short delay, so quick replies never flash the spinner. */
    public void setVisibleWithDelay() {
        removeCallbacks(mShow);
        postDelayed(mShow, 300);
    }

    @Override
    public void setVisibility(int visibility) {
        removeCallbacks(mShow);
        super.setVisibility(visibility);
    }
}
