/*
 * Describes one scene that a new meditation can be built from. Its scene keys, ref through
 * pre_url_750x1334, use the same JSON names as Meditation's. Where a Meditation holds one chosen
 * audio_id and info_text, an entry offers lists to choose from: audioOptions and infoTextLibrary.
 * Missing booleans read false, and both lists stay null when their keys are absent.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * A scene of the meditation library with the audio tracks and overlay texts it offers.
 */
public class MeditationLibraryEntry {
    @JsonProperty("ref")
    public String ref;
    @JsonProperty("video_id")
    public String videoId;
    @JsonProperty("pre_video_id")
    public String preVideoId;
    @JsonProperty("video_human_text")
    public String videoHumanText;
    @JsonProperty("background_image_url_750")
    public String backgroundImageUrl750;
    @JsonProperty("background_image_url_640")
    public String backgroundImageUrl640;
    @JsonProperty("use_black_timer_icon")
    public boolean useBlackTimerIcon;
    @JsonProperty("use_dark_controls_color")
    public boolean useDarkControlsColor;
    @JsonProperty("play_audio_on_loop")
    public boolean playAudioOnLoop;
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
    @JsonProperty("audio_options")
    public ArrayList<MeditationAudioInfo> audioOptions;
    @JsonProperty("info_text_library")
    public ArrayList<String> infoTextLibrary;
}
