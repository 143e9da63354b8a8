/*
 * Shows the beacon broadcast explanation, either as a standalone screen closed with done or as the
 * first step of a send flow. In continue-flow mode, the button opens BeaconDistressTypes for a
 * result, and a RESULT_OK from there is forwarded to this screen's caller. If a beacon message
 * already exists locally, onCreate skips straight to the distress types screen. Once the user
 * comes back from there, onResume closes this screen without animation, so the user never lands on
 * the info screen again.
 */
package com.teldatia.beacon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityBeaconInfoViewControllerBinding;
import com.teldatia.db.BeaconMessage;
import com.teldatia.util.OnSingleClickListener;

public class BeaconInfo extends RRNoDrawActivity {

    private static final int REQUEST_CODE_DISTRESS_TYPES = 345;
    private ActivityBeaconInfoViewControllerBinding binding;

    @InjectExtra(value = "modePlaceToAvoid", optional = true)
    protected boolean modePlaceToAvoid;

    @InjectExtra(value = "modeContinueFlow", optional = true)
    protected boolean modeContinueFlow;

    /**
     * True only when onCreate jumped past this screen. It makes distress types animate its back
     * press vertically and lets onResume close this screen.
     */
    private boolean mAutoContinued = false;

    /**
     * Set for any result from distress types, including a back press. onActivityResult runs before
     * onResume when returning, so the flag is already set when onResume checks it.
     */
    private boolean mReturnedFromDistressTypes = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBeaconInfoViewControllerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity(getString(R.string.beacon_broadcast_message));

        binding.doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                done();
            }
        });

        if (Boolean.TRUE.equals(modeContinueFlow)) {
            binding.doneButton.setText(getString(R.string.continue_));

            // A positive latest message id is taken to mean a beacon message already exists, so
            // the explanation is skipped.
            if (BeaconMessage.latestBeaconMessageId(app.db()) > 0) {
                // go straight into next
                mAutoContinued = true;
                done();
            }
        } else {
            binding.doneButton.setText(getString(R.string.done));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }

    private void done() {
        if (Boolean.TRUE.equals(modeContinueFlow)) {
            Intent i = new Intent(this, BeaconDistressTypes.class);
            if (Boolean.TRUE.equals(modePlaceToAvoid)) {
                i.putExtra("modePlaceToAvoid", true);
            }
            // popVertical tells distress types to play the vertical pop on back.
            // cameFromInfoScreen tells it to finish without animation on success, because this
            // screen then plays the pop.
            if (mAutoContinued) {
                i.putExtra("popVertical", true);
            }
            i.putExtra("cameFromInfoScreen", true);
            startActivityForResult(i, REQUEST_CODE_DISTRESS_TYPES);
            transitionNone();
        } else {
            finish();
            transitionPopVertical();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DISTRESS_TYPES) {
            mReturnedFromDistressTypes = true;
        }
        if (requestCode == REQUEST_CODE_DISTRESS_TYPES && resultCode == Activity.RESULT_OK) {
            // Cleared so that onResume, which also sees mReturnedFromDistressTypes, does not try
            // to finish this screen a second time.
            mAutoContinued = false;
            setResult(Activity.RESULT_OK);
            finish();
            transitionPopVertical();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While auto-continued, resuming after distress types returns closes this screen without
        // animation, so returning from distress types doesn't reveal it.
        if (mAutoContinued && mReturnedFromDistressTypes) {
            finish();
            transitionNone();
        }
    }
}
