/*
 * Activity that shows the plain layout and titles it with the resolve-ambivalence string through
 * the base class's setupActivity.
 */
package com.teldatia.resolveambivalence;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * Outside this slice: a plain titled screen.
 */
public class ResolveAmbivalenceHome extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity(getString(R.string.resolve_any_ambivalence));
    }
}
