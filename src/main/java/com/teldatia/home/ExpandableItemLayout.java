package com.teldatia.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A home section that collapses to its first part. Its layout (getLayoutId(), a merge) is
 * inflated into it before the subclass's constructor goes on; the expand and collapse buttons
 * switch the state, which the subclass keeps.
 */
public abstract class ExpandableItemLayout extends LinearLayout {

    protected abstract int getLayoutId();
    protected abstract int getExpandButtonId();
    protected abstract int getCollapseButtonId();
    public abstract boolean isCollapsed();
    public abstract void setCollapsed(boolean collapsed);
    protected abstract void onCollapsePhase1Complete();
    protected abstract void onExpansePhase1Complete();

    public ExpandableItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        inflate(context, getLayoutId(), this);
        findViewById(getExpandButtonId()).setOnClickListener(v -> show(false));
        findViewById(getCollapseButtonId()).setOnClickListener(v -> show(true));
    }

    /** The height of the collapsed section without its items: the expand button's. */
    protected int calculateCollapseHeight() {
        return findViewById(getExpandButtonId()).getHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show(isCollapsed());
    }

    private void show(boolean collapsed) {
        setCollapsed(collapsed);
        findViewById(getExpandButtonId()).setVisibility(collapsed ? View.VISIBLE : View.GONE);
        findViewById(getCollapseButtonId()).setVisibility(collapsed ? View.GONE : View.VISIBLE);
        if (collapsed) {
            onCollapsePhase1Complete();
            setMinimumHeight(calculateCollapseHeight());
        } else {
            onExpansePhase1Complete();
            setMinimumHeight(0);
        }
    }
}
