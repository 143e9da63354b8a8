package com.teldatia.sobrietyclock;

import android.os.Bundle;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * The sobriety clock on a screen of its own ("View now" of the clock settings).
 */
public class SobrietyClockActivity extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobriety_clock);
        setupActivity(getString(R.string.sobriety_clock));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.clockContainer, new SobrietyClockFragment()).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }
}
