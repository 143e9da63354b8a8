/*
 * Maps one clinician link from JSON; unknown fields are ignored rather than failing the parse. Int
 * fields that are absent stay 0, while avatar_id is boxed so it can be null.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/** A link with a clinician. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Link {
    public int ref;
    @JsonProperty("physician_id")
    public int physicianId;
    @JsonProperty("physician_name")
    public String physicianName;
    @JsonProperty("physician_link_code")
    public String physicianLinkCode;
    @JsonProperty("clinic_name")
    public String clinicName;
    @JsonProperty("avatar_id")
    public Integer avatarId;
    @JsonProperty("created_seconds_ago")
    public int createdSecondsAgo;
}
