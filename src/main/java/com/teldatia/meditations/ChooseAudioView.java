/*
 * Lists meditation audio tracks and lets the user pick and preview one in a loop.
 * AudioSelectionController keeps the selected track, its highlighted view holder and the current
 * download; the adapter passes this controller to every view holder. A pick stops any current
 * audio, then plays a cached MP3 from the app's external files directory, downloading it first if
 * it is missing. Every button wrapper kills the audio before forwarding the click, and verifyView
 * refuses to continue while nothing is selected.
 */
package com.teldatia.meditations;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.MeditationAudioInfo;
import com.teldatia.util.FileDownloadAsyncTask;
import com.teldatia.util.LoopMediaPlayer;
import com.teldatia.util.OnSingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseAudioView extends RelativeLayout implements NewMeditationView {
    private List<MeditationAudioInfo> mAudioOptions = new ArrayList<>();
    private Button mNextButton;
    private Button mOnDemandNextButton;
    private Button mPreviewButton;
    private View mBottomBar;
    private ChooseAudioAdapter mAdapter;
    private AudioSelectionController mController;
    private LoopMediaPlayer mAudioPlayer;
    /**
     * Written by stopAudio and read by startAudio; it stays null until the first pause.
     */
    private Integer mStopPosition;

    /**
     * One instance per view; killAudio reads mDownloadTask from it directly.
     */
    public class AudioSelectionController {
        private MeditationAudioInfo mSelectedAudio;
        private AudioInfoViewHolder mSelectedViewHolder;
        private AudioDownloadAsyncTask mDownloadTask;

        public void clearSelection() {
            mSelectedAudio = null;
        }

        /**
         * Does nothing without a selection. Any earlier download is cancelled before a new one
         * starts for the current track.
         */
        public void downloadAndPlaySelectedAudioFile() {
            if (mSelectedAudio == null) return;
            if (mDownloadTask != null) mDownloadTask.cancel(true);
            File file = getAudioFile(mSelectedAudio.audioId);
            // Null when the external files directory is unavailable; nothing plays in that case.
            if (file == null) return;
            // An existing file acts as a cache keyed by audioId and plays without a download.
            if (file.exists()) {
                playAudio(Uri.fromFile(file));
            } else {
                mDownloadTask = new AudioDownloadAsyncTask(mSelectedAudio.url, file);
                mDownloadTask.execute();
                Toast.makeText(getContext(), R.string.loading, Toast.LENGTH_SHORT).show();
            }
        }

        public MeditationAudioInfo getSelectedAudio() {
            return mSelectedAudio;
        }

        public boolean isSelected(MeditationAudioInfo audioInfo) {
            // Compares with equals, so a different instance with equal content also counts as
            // selected.
            return mSelectedAudio != null && mSelectedAudio.equals(audioInfo);
        }

        /**
         * Removes the old highlight, records and highlights the new holder, stops current playback
         * and download, then fetches and plays the new track.
         */
        public void select(AudioInfoViewHolder viewHolder) {
            if (mSelectedViewHolder != null) mSelectedViewHolder.setSelected(false);
            mSelectedAudio = viewHolder.getAudioInfo();
            mSelectedViewHolder = viewHolder;
            viewHolder.setSelected(true);
            ChooseAudioView.this.killAudio();
            downloadAndPlaySelectedAudioFile();
        }
    }

    private class ChooseAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mAudioOptions.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AudioInfoViewHolder) holder).bind(mAudioOptions.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return AudioInfoViewHolder.create(getContext(), parent, mController);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same single view type.
            return 0;
        }
    }

    private class AudioDownloadAsyncTask extends FileDownloadAsyncTask {

        public AudioDownloadAsyncTask(String url, File downloadFile) {
            super(url, downloadFile);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only 0 counts as success here. Any other result opens the error dialog, whose retry
            // downloads the current selection again.
            if (result == 0) {
                playAudio(Uri.fromFile(getDownloadFile()));
            } else {
                showDownloadError();
            }
        }
    }

    public ChooseAudioView(Context context) {
        this(context, null);
    }

    public ChooseAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mController = new AudioSelectionController();
        LayoutInflater.from(getContext()).inflate(R.layout.view_choose_meditation, this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.choose_an_audio_track));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChooseAudioAdapter();
        recyclerView.setAdapter(mAdapter);
        mBottomBar = findViewById(R.id.bottom_bar);
        mPreviewButton = findViewById(R.id.preview_button);
        mPreviewButton.setText(R.string.preview_audio_and_video);
        mNextButton = findViewById(R.id.next_button);
        mOnDemandNextButton = findViewById(R.id.on_demand_next_button);
        mOnDemandNextButton.setVisibility(View.GONE);
    }

    public File getAudioFile(String audioId) {
        File directory = getContext().getExternalFilesDir(null);
        if (directory == null) return null;
        // For audioId "abc" this gives <external files dir>/abc.mp3.
        return new File(directory.getAbsolutePath() + "/" + audioId + ".mp3");
    }

    public MeditationAudioInfo getSelectedAudio() {
        return mController.getSelectedAudio();
    }

    /**
     * Cancels the download and releases the player; mStopPosition stays unchanged.
     */
    public void killAudio() {
        if (mController.mDownloadTask != null) mController.mDownloadTask.cancel(true);
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer = null;
        }
    }

    public void playAudio(Uri uri) {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        mAudioPlayer = LoopMediaPlayer.create(getContext(), uri);
        // When the player cannot be created, the file is deleted so the next pick downloads it
        // again instead of reusing it.
        if (mAudioPlayer == null) {
            new File(uri.getPath()).delete();
            Toast.makeText(getContext(), R.string.audio_play_failed, Toast.LENGTH_SHORT).show();
        } else {
            mAudioPlayer.start();
        }
    }

    /**
     * Replaces the list and clears the selection, so verifyView fails until the user picks a track
     * again.
     */
    public void setAudioOptions(ArrayList<MeditationAudioInfo> audioOptions) {
        mAudioOptions = audioOptions;
        mController.clearSelection();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the bottom bar and shows the on-demand next button that init hid.
     */
    public void setModeOnDemand() {
        mBottomBar.setVisibility(View.GONE);
        mOnDemandNextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Audio is stopped before the caller's listener runs, so a preview never keeps playing after
     * navigation.
     */
    public void setOnDemandNextClickListener(final OnSingleClickListener onDemandNextClickListener) {
        mOnDemandNextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                killAudio();
                onDemandNextClickListener.onSingleClick(mOnDemandNextButton);
            }
        });
    }

    public void setOnNextClickListener(final OnSingleClickListener onNextClickListener) {
        mNextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                killAudio();
                onNextClickListener.onSingleClick(mNextButton);
            }
        });
    }

    public void setOnPreviewClickListener(final OnSingleClickListener onPreviewClickListener) {
        mPreviewButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                killAudio();
                onPreviewClickListener.onSingleClick(mPreviewButton);
            }
        });
    }

    public void showDownloadError() {
        GenericNetworkFailureDialog.createDialog(getContext(), new FailureRetryHandler() {
            @Override
            public void retry() {
                mController.downloadAndPlaySelectedAudioFile();
            }
        }).show();
    }

    /**
     * Resumes only when stopAudio has recorded a position and the player still exists; after
     * killAudio the player is null and this does nothing.
     */
    public void startAudio() {
        if (mStopPosition != null && mAudioPlayer != null) {
            mAudioPlayer.seekTo(mStopPosition);
            mAudioPlayer.start();
        }
    }

    public void stopAudio() {
        if (mAudioPlayer != null) {
            // Saves the position so startAudio can seek back to it.
            mStopPosition = mAudioPlayer.getCurrentPosition();
            mAudioPlayer.pause();
        }
    }

    @Override
    public boolean verifyView() {
        if (mController.getSelectedAudio() == null) {
            Toast.makeText(getContext(), R.string.please_select_an_audio_track, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
