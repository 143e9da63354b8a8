/*
 * One entry of a library scene's audio_options: the track id, display text, URL and default info
 * text, filled by Jackson from the named keys.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One audio track that a scene offers.
 */
public class MeditationAudioInfo {
    @JsonProperty("audio_id")
    public String audioId;
    @JsonProperty("human_text")
    public String humanText;
    @JsonProperty("url")
    public String url;
    @JsonProperty("default_info_text")
    public String defaultInfoText;
}
