/*
 * Jackson target for the breathing_exercise_config object that Meditation and PatientMeditations
 * both carry. Colors are kept as strings; alphas, margins and durations are floats, and
 * animationFps is an int. Every numeric field stays 0 when its key is missing.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * How the breathing circle and its labels animate over a meditation.
 */
public class MeditationBreathingExerciseConfig {
    @JsonProperty("intro_text")
    public String introText;
    @JsonProperty("intro_label_color")
    public String introLabelColor;
    @JsonProperty("intro_label_alpha")
    public float introLabelAlpha;
    @JsonProperty("intro_label_margin_top_percentage")
    public float introLabelMarginTopPercentage;
    @JsonProperty("circle_color")
    public String circleColor;
    @JsonProperty("circle_alpha")
    public float circleAlpha;
    @JsonProperty("breath_in_text")
    public String breathInText;
    @JsonProperty("breath_out_text")
    public String breathOutText;
    @JsonProperty("breath_label_color")
    public String breathLabelColor;
    @JsonProperty("breath_label_alpha")
    public float breathLabelAlpha;
    /**
     * The four second counts are separate values for breathing in, holding after in, breathing out
     * and holding after out; nothing here adds them together.
     */
    @JsonProperty("breath_in_seconds")
    public float breathInSeconds;
    @JsonProperty("breath_in_hold_seconds")
    public float breathInHoldSeconds;
    @JsonProperty("breath_out_seconds")
    public float breathOutSeconds;
    @JsonProperty("breath_out_hold_seconds")
    public float breathOutHoldSeconds;
    @JsonProperty("label_fade_out_in_toggle_point_on_hold")
    public float labelFadeOutInTogglePointOnHold;
    @JsonProperty("animation_fps")
    public int animationFps;
}
