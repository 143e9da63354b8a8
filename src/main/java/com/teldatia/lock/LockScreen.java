/*
 * Passcode gate: the entry is compared with the stored conf value on each tap of unlock. A match
 * finishes with RESULT_OK; otherwise the field clears and a toast shows.
 */
package com.teldatia.lock;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/** Asks for the app's passcode (conf "passcode"); RESULT_OK once it matches. */
public class LockScreen extends RRNoDrawActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        setupActivity(getString(R.string.enter_passcode));
        final EditText passcodeEdit = findViewById(R.id.passcodeEdit);
        findViewById(R.id.unlockButton).setOnClickListener(v -> {
            // The stored value is read at each tap, so a passcode changed elsewhere applies at
            // once. With none stored, no entry matches.
            if (passcodeEdit.getText().toString().equals(app.conf().getString("passcode", null))) {
                setResult(RESULT_OK);
                finish();
            } else {
                passcodeEdit.setText("");
                Toast.makeText(this, R.string.wrong_passcode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The app stays locked: Back leaves it. */
    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the app's activities below it in the task,
        // instead of returning to the screen it guards.
        finishAffinity();
    }
}
