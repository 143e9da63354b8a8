package com.teldatia;

import android.os.Bundle;

/**
 * Outside this slice: a plain titled screen.
 */
public class Contact extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity(getString(R.string.menu_item_app_support_and_feedback));
    }
}
