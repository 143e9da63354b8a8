package com.teldatia;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Screen with an optional toolbar (R.id.toolbar) as its action bar. Back and Up slide left unless
 * slideLeftOnBack is false.
 */
public class RRNoDrawActivity extends RRBaseActivity {
    protected Toolbar toolbar;
    protected boolean slideLeftOnBack = true;
    private String mTitle = "";

    /** Works on layouts without toolbar or throbber. */
    public void setupActivity(String title) {
        mTitle = title == null ? "" : title;
        setupBaseActivity(mTitle);
        setupToolbar();
    }

    public void setupToolbar() {
        View v = findViewById(R.id.toolbar);
        toolbar = v instanceof Toolbar ? (Toolbar) v : null;
        if (toolbar != null) {
            toolbar.setTitle(mTitle);
            setSupportActionBar(toolbar);
        }
    }

    public void resetTitle(String title) {
        mTitle = title;
        setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /** The nav bar belongs to the home layout; there is nothing to redraw here. */
    public void reloadNavBar() {
    }

    /** A screen's refresh menu item reloads its data; subclasses override. */
    protected void refresh() {
    }

    public void registerThrobber(View view) {
        throbber = view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (slideLeftOnBack) {
            transitionPopHorizontal();
        } else {
            transitionPopVertical();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
