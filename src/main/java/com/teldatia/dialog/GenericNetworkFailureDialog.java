/*
 * Builds an alert for a network failure without showing it: with a handler, the positive button
 * calls retry and a cancel button is added; with null, only OK appears.
 */
package com.teldatia.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;

/** "Network problem" dialog: Retry/Cancel with a handler, OK alone without one. */
public class GenericNetworkFailureDialog {
    public static AlertDialog createDialog(Context ctx, final FailureRetryHandler handler) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx)
                .setTitle(R.string.network_failure_title)
                .setMessage(R.string.network_failure_message);
        if (handler == null) {
            b.setPositiveButton(R.string.ok, null);
        } else {
            // The retry runs from the button's click, and the dialog closes as buttons usually do.
            b.setPositiveButton(R.string.retry, (d, which) -> handler.retry());
            b.setNegativeButton(R.string.cancel, null);
        }
        return b.create();
    }
}
