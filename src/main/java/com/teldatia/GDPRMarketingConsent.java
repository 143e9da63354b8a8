package com.teldatia;

import android.os.Bundle;

/**
 * Outside this slice: a plain titled screen.
 */
public class GDPRMarketingConsent extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity("Marketing Consent");
    }
}
