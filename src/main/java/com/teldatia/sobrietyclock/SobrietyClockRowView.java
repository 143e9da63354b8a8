/*
 * Draws one time unit of the clock as a CardView row: a number, a singular or plural unit label,
 * and a tinted bar whose left margin slides to show a fill fraction. The row starts fully
 * transparent and ignores update and setModeSmallScreen until its first onDraw. That draw applies
 * the tint and card styling, sets the ready flag and runs the callback given to setup, so setup
 * must be called before the row is drawn. update stores the number, refreshes the labels and bar,
 * and caches the rendered value and width so that identical repeated calls do nothing.
 */
package com.teldatia.sobrietyclock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.teldatia.R;

import java.util.Locale;

import org.florescu.android.util.PixelUtil;

public class SobrietyClockRowView extends CardView {
    /**
     * Set once in the first onDraw; it gates update and setModeSmallScreen and is reported by
     * isReady.
     */
    private boolean mHasOnViewReadyDone;
    private Runnable mOnViewReady;
    private int mNumeric;
    private String mUnitSingular;
    private String mUnitPlural;
    private int mBarTintColor;

    protected ImageView barBackgroundImageView;
    protected TextView unitsLabel;
    protected TextView numericLabel;
    protected ImageView backgroundImageView;

    /**
     * -1 means nothing has been rendered, so the first ready update cannot match the cache and
     * always renders.
     */
    private int mRenderedWidthPx = -1;
    private int mRenderedNumeric = -1;

    public SobrietyClockRowView(@NonNull Context context) {
        this(context, null);
    }

    public SobrietyClockRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SobrietyClockRowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_sobriety_clock_row, this, true);

        numericLabel = findViewById(R.id.numericLabel);
        unitsLabel = findViewById(R.id.unitsLabel);
        backgroundImageView = findViewById(R.id.backgroundImageView);
        barBackgroundImageView = findViewById(R.id.barBackgroundImageView);

        // Kept invisible until the first ready update sets alpha to 1.
        setAlpha(0f);

    }

    private void doSetLeftMarginPx(View v, int leftMarginPx) {
        // Casts without checking, so callers must already have confirmed that the params are
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) v.getLayoutParams());
        p.leftMargin = leftMarginPx;
        v.setLayoutParams(p);
    }

    private void setLayoutHeightDp(View v, int heightDp) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) v.getLayoutParams());
            p.height = PixelUtil.dpToPx(getContext(), heightDp);
            v.setLayoutParams(p);
        }
    }

    /**
     * When animated, a 200 ms Animation moves the margin from its current value to the target and
     * writes the layout params on every frame. Otherwise the margin is set once and a layout is
     * requested.
     */
    private void setLeftMarginPx(final View view, final int leftMarginPx, boolean animated) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if (animated) {
                final int startLeftMarginPx = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // For example, going from 0 to -300 px at interpolatedTime 0.5 gives a
                        // delta of -150, so the margin is -150.
                        int deltaPx = (int) (interpolatedTime * (leftMarginPx - startLeftMarginPx));
                        int newLeftMarginPx = startLeftMarginPx + deltaPx;
                        doSetLeftMarginPx(view, newLeftMarginPx);
                    }
                };
                animation.setDuration(200);
                view.startAnimation(animation);
            } else {
                doSetLeftMarginPx(view, leftMarginPx);
                view.requestLayout();
            }
        }
    }

    /**
     * Shifts the bar image left so that only a 50 dp base plus percentFull of the rest of the row
     * width shows. At density 1, with a row 300 dp wide, a bar image 300 px wide and percentFull
     * 0.5, the visible width is 125. The offset is 300 - 125 - 50 = 125, so the left margin
     * becomes -125.
     */
    private void setupBar(float percentFull, boolean animated) {
        final int widthPx = getWidth();
        int widthDp = PixelUtil.pxToDp(getContext(), widthPx);
        int backgroundWidthDp = 50;
        int backgroundWidthPx = PixelUtil.dpToPx(getContext(), backgroundWidthDp);
        int visibleWidthDp = Math.round(percentFull * (widthDp - backgroundWidthDp));
        int visibleWidthPx = PixelUtil.dpToPx(getContext(), visibleWidthDp);
        int leftMarginPx = barBackgroundImageView.getWidth() - visibleWidthPx - backgroundWidthPx;
        setLeftMarginPx(barBackgroundImageView, -leftMarginPx, animated);
    }

    private void setupLabels() {
        // Only exactly 1 uses the singular; 0 and all other values use the plural.
        String units = mNumeric == 1 ? mUnitSingular : mUnitPlural;
        unitsLabel.setText(units);
        // Locale.US gives ASCII digits whatever the device locale is.
        String desiredNumericContent = String.format(Locale.US, "%d", mNumeric);
        numericLabel.setText(desiredNumericContent);

        float textWidthF = numericLabel.getPaint().measureText(desiredNumericContent);
        int textWidthDp = PixelUtil.pxToDp(getContext(), Math.round(textWidthF));
        // A 20 dp lead, plus the measured width of the number, plus a 7 dp gap.
        int finalTextRightDp = 20 + textWidthDp + 7; // Units label sits right of the numeric text.

        // Only move the units label when it is more than 3dp off.
        int currentLeftDp = PixelUtil.pxToDp(getContext(), Math.round(numericLabel.getX()));
        if (Math.abs(finalTextRightDp - currentLeftDp) > 3) {
            setLeftMarginDp(unitsLabel, finalTextRightDp, false);
        }
    }

    public int getNumeric() {
        return mNumeric;
    }

    public boolean isReady() {
        return mHasOnViewReadyDone;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards the one-time setup so later redraws do not run the ready callback again.
        if (!mHasOnViewReadyDone) {
            mHasOnViewReadyDone = true;
            // Tint the bar, set the card background and drop the elevation shadow.
            barBackgroundImageView.setColorFilter(mBarTintColor);
            setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.sobriety_clock_background));
            setCardElevation(0);
            mOnViewReady.run();
        }
    }

    public void setLeftMarginDp(View v, int leftMarginDp, boolean animated) {
        int leftMarginPx = PixelUtil.dpToPx(getContext(), leftMarginDp);
        setLeftMarginPx(v, leftMarginPx, animated);
    }

    public void setModeSmallScreen(boolean isSmall) {
        if (!mHasOnViewReadyDone) {
            return;
        }
        // Small mode uses 35 dp rows and 20 sp text; the normal 50 dp height matches the row
        // height layoutRows assumes.
        int heightDp = isSmall ? 35 : 50;
        int textSizeSp = isSmall ? 20 : 25;
        setLayoutHeightDp(this, heightDp);
        setLayoutHeightDp(backgroundImageView, heightDp);
        setLayoutHeightDp(barBackgroundImageView, heightDp);
        numericLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setup(int tintColor, String unitSingular, String unitPlural, Runnable onViewReady) {
        mBarTintColor = tintColor;
        mUnitSingular = unitSingular;
        mUnitPlural = unitPlural;
        mOnViewReady = onViewReady;
    }

    public void update(int numeric, float percentFull, boolean animate) {
        if (!mHasOnViewReadyDone) {
            return;
        }
        // Made visible on the first update after the row is ready.
        setAlpha(1f);
        int widthPx = getWidth();
        // Only a change of value or width causes a re-render, so a new percentFull alone is
        // ignored.
        if (numeric == mRenderedNumeric && mRenderedWidthPx == widthPx) {
            return;
        }
        // A change has been received, or the width has changed, requiring the view to be updated.
        mNumeric = numeric;
        setupLabels();
        setupBar(percentFull, animate);

        mRenderedNumeric = mNumeric;
        mRenderedWidthPx = widthPx;
    }
}
