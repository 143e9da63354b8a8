package com.teldatia;

import android.os.Bundle;

/**
 * Outside this slice: a plain titled screen.
 */
public class AboutUs extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity(getString(R.string.activity_title_about));
    }
}
