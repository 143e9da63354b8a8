package com.teldatia.settings;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * Outside this slice: a plain titled screen (five taps on the first onboarding header open it).
 */
public class SettingsDevelopment extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setupActivity("Development Settings");
    }
}
