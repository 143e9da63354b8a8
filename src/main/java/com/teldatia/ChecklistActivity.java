package com.teldatia;

import android.view.View;

/**
 * A daily checklist screen. Its layout holds a screenSelectorContainer, shown when more than one
 * kind of checklist is enabled.
 */
public abstract class ChecklistActivity extends RRNoDrawActivity {
    protected View screenSelectorContainer;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        screenSelectorContainer = findViewById(R.id.screenSelectorContainer);
    }

    /** The selector of checklist kinds stays hidden when this kind is the only one enabled. */
    protected void setupScreenSelector(String checklistType) {
        boolean others = app.conf().getBoolean("logging_enable_daily_schedule_checklist", false)
                || app.conf().getBoolean("logging_enable_self_care_checklist", false);
        if (screenSelectorContainer.getVisibility() == View.VISIBLE) {
            screenSelectorContainer.setVisibility(others ? View.VISIBLE : View.GONE);
        }
    }

    /** The checklist fills the screen; these screens show no nav bar of their own. */
    protected void hideNavBarAndExpandViewToFill() {
    }
}
