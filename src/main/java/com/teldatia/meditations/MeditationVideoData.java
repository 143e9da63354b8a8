/*
 * Immutable bundle of a library scene, an optional audio track and an optional configuration,
 * built page by page by the new-meditation flow. When a part is absent the getters fall back to
 * null ids or text, false flags and an empty day list. Callers therefore need only the scene.
 * toMeditation copies the scene's ids, texts, colours and URLs into a new Meditation for playback.
 * It also copies the track's fields when present and the derived timer, message and breathing
 * values.
 */
package com.teldatia.meditations;

import com.teldatia.jsonmapped.Meditation;
import com.teldatia.jsonmapped.MeditationAudioInfo;
import com.teldatia.jsonmapped.MeditationLibraryEntry;

import java.util.ArrayList;

/**
 * A scene, optionally with a track and a configuration, as the new-meditation pages build it up.
 */
public class MeditationVideoData {
    /**
     * Dereferenced without checks by getVideoId and toMeditation, so a scene must be supplied.
     */
    private final MeditationLibraryEntry mEntry;
    private final MeditationAudioInfo mAudio;
    private final MeditationConfigurationData mConfig;

    public MeditationVideoData(MeditationLibraryEntry entry) {
        this(entry, null, null);
    }

    public MeditationVideoData(MeditationLibraryEntry entry, MeditationAudioInfo audio) {
        this(entry, audio, null);
    }

    public MeditationVideoData(MeditationLibraryEntry entry, MeditationAudioInfo audio, MeditationConfigurationData config) {
        mEntry = entry;
        mAudio = audio;
        mConfig = config;
    }

    public String getVideoId() {
        return mEntry.videoId;
    }

    public String getAudioId() {
        return mAudio == null ? null : mAudio.audioId;
    }

    public boolean isUseTimer() {
        // True only when a configuration chose a duration; the no-timer choice stores null, which
        // gives false here.
        return mConfig != null && mConfig.duration != null;
    }

    public Integer getTimerMinutes() {
        return mConfig == null ? null : mConfig.duration;
    }

    public boolean isOverlayBreathingExercise() {
        return mConfig != null && mConfig.shouldOverlayBreathingExercise;
    }

    public String getInfoText() {
        return mConfig == null ? null : mConfig.overlayMessage;
    }

    public boolean isOnASchedule() {
        return mConfig != null && mConfig.isOnASchedule;
    }

    public Iterable<Boolean> getScheduledDays() {
        // An empty list is returned when no days are set, so callers can iterate without a null
        // check.
        return mConfig == null || mConfig.scheduledDays == null ? new ArrayList<>() : mConfig.scheduledDays;
    }

    public String getTimeOfDay() {
        return mConfig == null ? null : mConfig.timeOfDay;
    }

    /**
     * The meditation that plays this data.
     */
    Meditation toMeditation() {
        Meditation m = new Meditation();
        m.videoId = mEntry.videoId;
        m.preVideoId = mEntry.preVideoId;
        m.videoHumanText = mEntry.videoHumanText;
        m.useBlackTimerIcon = mEntry.useBlackTimerIcon;
        m.useDarkControlsColor = mEntry.useDarkControlsColor;
        m.playAudioOnLoop = mEntry.playAudioOnLoop;
        m.infoTextHexColor = mEntry.infoTextHexColor;
        m.url640x1136 = mEntry.url640x1136;
        m.url640x960 = mEntry.url640x960;
        m.url750x1334 = mEntry.url750x1334;
        m.preUrl640x1136 = mEntry.preUrl640x1136;
        m.preUrl640x960 = mEntry.preUrl640x960;
        m.preUrl750x1334 = mEntry.preUrl750x1334;
        // Without a track the audio fields keep Meditation's defaults.
        if (mAudio != null) {
            m.audioId = mAudio.audioId;
            m.audioHumanText = mAudio.humanText;
            m.audioUrl = mAudio.url;
        }
        // Reuses the getters so a missing configuration gives the same fallbacks here as
        // elsewhere; the schedule fields are not copied.
        m.useTimer = isUseTimer();
        m.timerMinutes = getTimerMinutes();
        m.infoText = getInfoText();
        m.overlayBreathingExercise = isOverlayBreathingExercise();
        return m;
    }
}
