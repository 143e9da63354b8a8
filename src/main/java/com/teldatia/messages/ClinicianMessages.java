/*
 * Shows the plain layout titled with the care-team messages string.
 */
package com.teldatia.messages;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * Outside this slice: a plain titled screen.
 */
public class ClinicianMessages extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity(getString(R.string.messages_from_your_care_team));
    }
}
