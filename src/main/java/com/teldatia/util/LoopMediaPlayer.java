/*
 * Wraps a looping MediaPlayer that can be made only through create, which returns null when
 * MediaPlayer cannot prepare the track.
 */
package com.teldatia.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays a track on a loop.
 */
public class LoopMediaPlayer {
    private final MediaPlayer mPlayer;

    /**
     * Looping is switched on once here, before any start.
     */
    private LoopMediaPlayer(MediaPlayer player) {
        mPlayer = player;
        mPlayer.setLooping(true);
    }

    /**
     * Returns null when the track can't be played.
     */
    public static LoopMediaPlayer create(Context context, Uri uri) {
        MediaPlayer player = MediaPlayer.create(context, uri);
        return player == null ? null : new LoopMediaPlayer(player);
    }

    public void start() {
        mPlayer.start();
    }

    /**
     * Stopping also releases the player, so this instance cannot be started, paused or sought
     * again afterwards.
     */
    public void stop() {
        mPlayer.stop();
        mPlayer.release();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void seekTo(int position) {
        mPlayer.seekTo(position);
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }
}
