/*
 * Maps a clinician's invite from JSON, with JsonProperty tying the snake_case keys to the
 * camel-case fields. createdSecondsAgo is a long, unlike the int in Link.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A pending invite from a clinician to link.
 */
public class LinkInvite {
    @JsonProperty("link_code")
    public String linkCode;
    @JsonProperty("physician_name")
    public String physicianName;
    @JsonProperty("clinic_name")
    public String clinicName;
    @JsonProperty("custom_message")
    public String customMessage;
    @JsonProperty("created_seconds_ago")
    public long createdSecondsAgo;
}
