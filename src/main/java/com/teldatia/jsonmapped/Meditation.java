/*
 * Carries one playable meditation between the server, screens and parcels. Jackson fills the
 * public fields from the JSON keys in their annotations, and writeToParcel and CREATOR reuse that
 * mapping. The whole object goes into the parcel as a single JSON string from SAMapper and is
 * parsed back from that string, so a new annotated field travels through parcels with no extra
 * parcel code.
 */
package com.teldatia.jsonmapped;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A meditation ready to play: scene videos, audio track, timer, overlay text and breathing
 * exercise. Parcelled as its JSON.
 */
public class Meditation implements Parcelable {
    @JsonProperty("ref")
    public String ref;
    @JsonProperty("video_id")
    public String videoId;
    @JsonProperty("pre_video_id")
    public String preVideoId;
    @JsonProperty("audio_id")
    public String audioId;
    @JsonProperty("video_human_text")
    public String videoHumanText;
    @JsonProperty("audio_human_text")
    public String audioHumanText;
    @JsonProperty("background_image_url_750")
    public String backgroundImageUrl750;
    @JsonProperty("background_image_url_640")
    public String backgroundImageUrl640;
    /**
     * The booleans read false when their key is missing.
     */
    @JsonProperty("use_black_timer_icon")
    public boolean useBlackTimerIcon;
    @JsonProperty("use_dark_controls_color")
    public boolean useDarkControlsColor;
    @JsonProperty("play_audio_on_loop")
    public boolean playAudioOnLoop;
    @JsonProperty("overlay_breathing_exercise")
    public boolean overlayBreathingExercise;
    @JsonProperty("use_timer")
    public boolean useTimer;
    /**
     * Boxed, so a missing or null timer_minutes stays null rather than 0.
     */
    @JsonProperty("timer_minutes")
    public Integer timerMinutes;
    @JsonProperty("info_text")
    public String infoText;
    @JsonProperty("info_text_hex_color")
    public String infoTextHexColor;
    @JsonProperty("url_640x1136")
    public String url640x1136;
    @JsonProperty("url_640x960")
    public String url640x960;
    @JsonProperty("url_750x1334")
    public String url750x1334;
    @JsonProperty("pre_url_640x1136")
    public String preUrl640x1136;
    @JsonProperty("pre_url_640x960")
    public String preUrl640x960;
    @JsonProperty("pre_url_750x1334")
    public String preUrl750x1334;
    @JsonProperty("audio_url")
    public String audioUrl;
    @JsonProperty("breathing_exercise_config")
    public MeditationBreathingExerciseConfig breathingExerciseConfig;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If SAMapper cannot build the JSON, it logs the error and null is written in its place.
        dest.writeString(new SAMapper<Meditation>().toJSON(this));
    }

    public static final Parcelable.Creator<Meditation> CREATOR = new Parcelable.Creator<Meditation>() {
        @Override
        public Meditation createFromParcel(Parcel source) {
            // Builds a plain Meditation even when a subclass such as PackagedMeditation was
            // written, and JSON that fails to parse gives null.
            return new SAMapper<Meditation>().fromJSON(source.readString(), Meditation.class);
        }

        @Override
        public Meditation[] newArray(int size) {
            return new Meditation[size];
        }
    };
}
