/*
 * Row for one audio track in the picker. create inflates a text row. bind shows the track's text
 * and marks the row activated when the shared controller reports that track as selected. A tap
 * hands this holder to the controller, which reads the bound track back through getAudioInfo.
 */
package com.teldatia.meditations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.jsonmapped.MeditationAudioInfo;

/**
 * A row of the audio picker; a tap selects its track.
 */
public class AudioInfoViewHolder extends RecyclerView.ViewHolder {
    private final ChooseAudioView.AudioSelectionController mController;
    private MeditationAudioInfo mAudioInfo;

    private AudioInfoViewHolder(TextView view, ChooseAudioView.AudioSelectionController controller) {
        super(view);
        mController = controller;
        // Set once per holder and passes the holder, not a track, so the controller always sees
        // whichever track was bound last.
        view.setOnClickListener(v -> mController.select(this));
    }

    public static AudioInfoViewHolder create(Context context, ViewGroup parent, ChooseAudioView.AudioSelectionController controller) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.list_item_meditation_option, parent, false);
        return new AudioInfoViewHolder(view, controller);
    }

    public void bind(MeditationAudioInfo audioInfo) {
        mAudioInfo = audioInfo;
        ((TextView) itemView).setText(audioInfo.humanText);
        setSelected(mController.isSelected(audioInfo));
    }

    public MeditationAudioInfo getAudioInfo() {
        return mAudioInfo;
    }

    public void setSelected(boolean selected) {
        // Selection is shown through the activated state, which the row layout can style.
        itemView.setActivated(selected);
    }
}
