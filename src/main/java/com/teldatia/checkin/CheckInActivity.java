/*
 * Shows a plain screen titled "Mood+Activity", setting the shared plain layout before handing that
 * title to setupActivity.
 */
package com.teldatia.checkin;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * Outside this slice: a plain titled screen.
 */
public class CheckInActivity extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity("Mood+Activity");
    }
}
