package com.teldatia.logs.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldatia.R;

/** A log row of the Logs screen: title and time, with a short detail at the right. */
public class LogViewHolder extends ViewHolderWithClickListeners {
    private final TextView mTitle;
    private final TextView mTime;
    private final TextView mRightLabel;

    public LogViewHolder(@NonNull View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.logTitle);
        mTime = itemView.findViewById(R.id.logTime);
        mRightLabel = itemView.findViewById(R.id.logRightLabel);
    }

    public void bind(CharSequence title, CharSequence time, CharSequence rightLabel) {
        mTitle.setText(title);
        mTime.setText(time);
        mRightLabel.setText(rightLabel);
    }
}
