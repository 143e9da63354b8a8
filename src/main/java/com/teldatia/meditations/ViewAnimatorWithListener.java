/*
 * Routes showNext and showPrevious through setDisplayedChild, so every page change passes through
 * one method. That method compares the current view before and after and notifies the listener
 * only when it differs. The next-view helpers work on the index just after the displayed child, so
 * an optional page can be inserted ahead of the user or dropped.
 */
package com.teldatia.meditations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that reports each change of the page shown, and can insert or remove the page
 * after the current one.
 */
public class ViewAnimatorWithListener extends ViewAnimator {

    public interface Listener {
        void onDisplayedChildChanged(View oldChild, View newChild);
    }

    private Listener mListener;

    public ViewAnimatorWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        View oldChild = getCurrentView();
        super.setDisplayedChild(whichChild);
        View newChild = getCurrentView();
        // No call when no listener is set or the new index shows the same view; ViewAnimator wraps
        // out-of-range indexes, so showNext on the last page goes to the first and notifies.
        if (mListener != null && oldChild != newChild) {
            mListener.onDisplayedChildChanged(oldChild, newChild);
        }
    }

    @Override
    public void showNext() {
        setDisplayedChild(getDisplayedChild() + 1);
    }

    @Override
    public void showPrevious() {
        setDisplayedChild(getDisplayedChild() - 1);
    }

    public View getNextView() {
        // Null when the displayed page is the last one.
        return getChildAt(getDisplayedChild() + 1);
    }

    public void addNextView(View view) {
        // The inserted view takes the index after the current page, and any later pages shift one
        // place on.
        addView(view, getDisplayedChild() + 1);
    }

    public void removeNextView() {
        removeViewAt(getDisplayedChild() + 1);
    }
}
