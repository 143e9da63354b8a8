/*
 * Asks in a dialog whether to copy the given text; on confirmation it puts the text on the system
 * clipboard and shows a short toast.
 */
package com.teldatia.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;

public class CopyTextToClipboardUtil {
    /** Offers to copy text (e.g. a phone number with no app to dial it). */
    public static void showDialog(final Context ctx, final String text) {
        new AlertDialog.Builder(ctx)
                .setMessage(ctx.getString(R.string.copy_to_clipboard_question, text))
                .setPositiveButton(R.string.copy, (d, w) -> {
                    ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text doubles as the clip's label; Cancel has no listener and just closes
                    // the dialog.
                    cm.setPrimaryClip(ClipData.newPlainText(text, text));
                    Toast.makeText(ctx, R.string.copied, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
