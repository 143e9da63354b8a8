package com.teldatia;

import android.os.Bundle;

/**
 * Outside this slice: a plain titled screen.
 */
public class AppInfoActivity extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity("Anxiety & Depression App");
    }
}
