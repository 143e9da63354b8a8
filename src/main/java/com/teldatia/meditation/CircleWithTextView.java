/*
 * Draws a filled circle centred in the view with one line of text centred on it. Colour and alpha
 * are set separately for circle and text. Setting a colour keeps the alpha already in place, so a
 * fade driven through the alpha setters survives a colour change. The caller sets radius and text
 * size; the view does not size itself from them.
 */
package com.teldatia.meditation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The breathing circle: a filled circle, centred, with a line of text in it.
 */
public class CircleWithTextView extends View {
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mRadius;

    public CircleWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // Null becomes empty so onDraw never hands null to drawText.
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setTextColor(int color) {
        // Paint.setColor also overwrites alpha with the colour's own, so the current alpha is
        // saved first and put back after.
        int alpha = mTextPaint.getAlpha();
        mTextPaint.setColor(color);
        mTextPaint.setAlpha(alpha);
    }

    public void setTextColorAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        invalidate();
    }

    public int getTextColorAlpha() {
        return mTextPaint.getAlpha();
    }

    public void setCircleColor(int color) {
        int alpha = mCirclePaint.getAlpha();
        mCirclePaint.setColor(color);
        mCirclePaint.setAlpha(alpha);
    }

    public void setCircleColorAlpha(int alpha) {
        // Unlike setText and setTextColorAlpha, this and the other circle setters don't
        // invalidate, so the change shows at the next redraw.
        mCirclePaint.setAlpha(alpha);
    }

    public void setCircleRadius(float radius) {
        mRadius = radius;
    }

    /**
     * Sizes the text so that the longest text shown fits the width.
     */
    public void setTextWidth(float width, String maxText) {
        // Measures maxText at a reference size of 100, then scales linearly: if it measures 250 px
        // at size 100 and width is 200, the size becomes 80. Empty text measures 0 and leaves the
        // size at 100.
        mTextPaint.setTextSize(100f);
        float measured = mTextPaint.measureText(maxText);
        if (measured > 0) {
            mTextPaint.setTextSize(100f * width / measured);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, mRadius, mCirclePaint);
        // Shifts the baseline by half of ascent plus descent, with ascent negative, so the middle
        // of the text sits on cy.
        canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
