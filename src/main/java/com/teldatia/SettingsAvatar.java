package com.teldatia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Picks an avatar; returns its number as the int extra "avatar_id". Avatar 1 is the blank one.
 */
public class SettingsAvatar extends RRNoDrawActivity {
    static final int NUM_AVATARS = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_avatar);
        setupActivity(getString(R.string.choose_avatar));
        LinearLayout container = findViewById(R.id.avatarContainer);
        for (int id = 2; id <= NUM_AVATARS; id++) {
            final int avatarId = id;
            ImageButton b = new ImageButton(this);
            b.setImageResource(getResources().getIdentifier("drawable/avatar_no_bg_" + id, null, getPackageName()));
            b.setTag("avatar_" + id);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("avatar_id", avatarId);
                    setResult(RESULT_OK, data);
                    finish();
                    transitionPopHorizontal();
                }
            });
            container.addView(b, new LinearLayout.LayoutParams(0, (int) (64 * getResources().getDisplayMetrics().density), 1));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopHorizontal();
    }
}
