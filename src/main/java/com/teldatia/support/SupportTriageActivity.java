/*
 * A screen that sets the plain layout with the support-and-feedback title.
 */
package com.teldatia.support;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * Outside this slice: a plain titled screen.
 */
public class SupportTriageActivity extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        // The title reuses the menu item's string so the screen and the menu entry read the same.
        setupActivity(getString(R.string.menu_item_app_support_and_feedback));
    }
}
