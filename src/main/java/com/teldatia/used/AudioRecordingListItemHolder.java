/*
 * Binds one plan recording row, identified by its uuid. Play/stop and delete are forwarded to the
 * listener, and the button and time label switch between two states. The owner calls
 * updateForPlaying with the current position while audio plays, and updateForStop to show the
 * recording's full length again.
 */
package com.teldatia.used;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldatia.R;
import com.teldatia.db.UsedSubstanceLog;

import java.util.Locale;

/** A plan recording row: play/stop with its time, and delete. */
public class AudioRecordingListItemHolder {
    public interface ActionListener {
        void onDelete(String uuid);

        void onPlayOrStop(String uuid);
    }

    private final View mView;
    private final Button mPlayButton;
    private final TextView mTimeLabel;

    public AudioRecordingListItemHolder(View view) {
        mView = view;
        mPlayButton = view.findViewById(R.id.playButton);
        mTimeLabel = view.findViewById(R.id.timeLabel);
    }

    public View getView() {
        return mView;
    }

    public void bind(Context ctx, String uuid, ActionListener listener) {
        mPlayButton.setOnClickListener(v -> listener.onPlayOrStop(uuid));
        mView.findViewById(R.id.deleteButton).setOnClickListener(v -> listener.onDelete(uuid));
        // A freshly bound row always starts in the stopped state, showing the recording's length.
        updateForStop(ctx, uuid);
    }

    public void updateForPlaying(int positionMs) {
        mPlayButton.setText(R.string.stop);
        mTimeLabel.setText(time(positionMs));
    }

    /** Shows the recording's length. */
    public void updateForStop(Context ctx, String uuid) {
        mPlayButton.setText(R.string.play);
        int durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(UsedSubstanceLog.getPlanRecordingFilename(ctx, uuid));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds. A file without it keeps 0.
            if (duration != null) durationMs = Integer.parseInt(duration);
        } catch (RuntimeException e) {
            // An unreadable file shows 0:00.
        } finally {
            try {
                // The retriever is released on every path. An error while releasing is swallowed
                // so that the label is still set.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        mTimeLabel.setText(time(durationMs));
    }

    private static String time(int ms) {
        // For example, 125000 ms gives 2 minutes and 5 seconds, shown as "2:05". Minutes are not
        // capped, so 3600000 ms shows "60:00".
        return String.format(Locale.US, "%d:%02d", ms / 60000, (ms / 1000) % 60);
    }
}
