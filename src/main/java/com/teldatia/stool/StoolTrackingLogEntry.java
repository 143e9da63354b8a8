/*
 * A screen that sets the plain layout and takes its title from the user's chosen stool word.
 */
package com.teldatia.stool;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * Outside this slice: a plain titled screen.
 */
public class StoolTrackingLogEntry extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        // The helper falls back to the stool string resource when conf has no stool_terminology.
        setupActivity(new StoolTrackingHelper(this).getPreferredStoolTerminology());
    }
}
