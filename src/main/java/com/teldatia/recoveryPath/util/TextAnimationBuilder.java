/*
 * Collects texts, a colour resource, a size in sp and a per-frame duration through chained
 * setters. createAnimation then draws each text into its own bitmap and adds them as frames of a
 * looping AnimationDrawable. Every frame has the same width and height.
 */
package com.teldatia.recoveryPath.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/** Builds a looping animation whose frames are texts drawn in one colour and size. */
public class TextAnimationBuilder {
    private final Context mContext;
    /**
     * Empty by default, which gives an animation with no frames.
     */
    private String[] mTexts = new String[0];
    /**
     * A colour resource id with no default, so setTextColor has to be called before
     * createAnimation for getColor to find a resource.
     */
    private int mColorRes;
    private int mSizeSp = 14;
    private int mDurationMs = 500;

    public TextAnimationBuilder(Context context) {
        mContext = context;
    }

    public TextAnimationBuilder setTextList(String[] texts) { mTexts = texts; return this; }
    public TextAnimationBuilder setTextColor(int colorRes) { mColorRes = colorRes; return this; }
    public TextAnimationBuilder setTextSizeSp(int sizeSp) { mSizeSp = sizeSp; return this; }
    public TextAnimationBuilder setDurationMs(int durationMs) { mDurationMs = durationMs; return this; }

    public AnimationDrawable createAnimation() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(mContext, mColorRes));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSizeSp,
                mContext.getResources().getDisplayMetrics()));
        // Starts at 1 so that an empty text list or empty strings still give a width that
        // createBitmap accepts.
        int width = 1;
        // Width is the widest text, rounded up; texts measuring 40.2 and 55.7 pixels give 56.
        for (String text : mTexts) width = Math.max(width, (int) Math.ceil(paint.measureText(text)));
        // One line of font spacing, rounded up, plus one pixel.
        int height = (int) Math.ceil(paint.getFontSpacing()) + 1;
        AnimationDrawable animation = new AnimationDrawable();
        for (String text : mTexts) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Placing the baseline at minus the ascent puts the top of the glyphs at the bitmap's
            // top edge, with the text starting at x 0.
            new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);
            animation.addFrame(new BitmapDrawable(mContext.getResources(), bitmap), mDurationMs);
        }
        // Loops instead of stopping on the last frame.
        animation.setOneShot(false);
        return animation;
    }
}
