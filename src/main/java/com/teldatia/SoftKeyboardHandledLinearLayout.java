/*
 * Turns height changes of this layout into soft keyboard show and hide callbacks. onSizeChanged
 * compares the old and new heights against a quarter of the display height. The keyboardShown flag
 * holds the last reported state, so a show is reported once and the next report can only be a
 * hide.
 */
package com.teldatia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Reports the soft keyboard showing or hiding, seen as the view's height shrinking or growing by
 * more than a quarter of the screen.
 */
public class SoftKeyboardHandledLinearLayout extends LinearLayout {
    private SoftKeyboardVisibilityChangeListener listener;
    /**
     * Starts false. It is flipped only when a callback fires, so repeated shrinks while it is true
     * report nothing.
     */
    private boolean keyboardShown;

    public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        // With oldh of 0 there is no earlier height to compare, which is the case on the first
        // layout pass, so nothing is reported then.
        if (listener == null || oldh == 0) return;
        // With a 2000 px display the threshold is 500. A drop from 1800 to 1100 is 700, which
        // counts as a show. A drop to 1400 is only 400 and is ignored.
        if (!keyboardShown && oldh - h > threshold) {
            keyboardShown = true;
            listener.onSoftKeyboardShow();
        } else if (keyboardShown && h - oldh > threshold) {
            keyboardShown = false;
            listener.onSoftKeyboardHide();
        }
    }

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }
}
