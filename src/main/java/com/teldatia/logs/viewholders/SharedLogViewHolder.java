/*
 * Fills a shared-log row from a SharedLogEntry: title, time, an optional detail and the supporters
 * it is shared with.
 */
package com.teldatia.logs.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldatia.R;
import com.teldatia.supporters.ReviewSharedLogsActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** A log row of the shared-logs review: title, time, detail when expanded, and who it is shared with. */
public class SharedLogViewHolder extends ViewHolderWithClickListeners {
    private final TextView mTitle;
    private final TextView mTime;
    private final TextView mDetail;
    private final TextView mSharedWith;

    public SharedLogViewHolder(@NonNull View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.logTitle);
        mTime = itemView.findViewById(R.id.logTime);
        mDetail = itemView.findViewById(R.id.logDetail);
        mSharedWith = itemView.findViewById(R.id.sharedWith);
    }

    public void bind(ReviewSharedLogsActivity.SharedLogEntry entry) {
        mTitle.setText(entry.getTitle());
        // A null date leaves the time empty; otherwise it is formatted like 3:05 PM.
        mTime.setText(entry.getDate() == null ? "" : new SimpleDateFormat("h:mm a", Locale.getDefault()).format(entry.getDate()));
        mDetail.setText(entry.getDetail());
        // Set in both directions on every bind, so a recycled holder never keeps the previous
        // row's expanded state; a toggle shows only after a rebind.
        mDetail.setVisibility(entry.isExpanded() ? View.VISIBLE : View.GONE);
        mSharedWith.setText(entry.getSharedWith());
    }
}
