/*
 * Jackson-mapped record of one linked supporter; unknown keys are ignored, and snake_case keys map
 * onto the annotated fields.
 */
package com.teldatia.linking;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/** A family member or friend linked to the account. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Supporter {
    public int id;
    public String name;
    public String relationship;
    @JsonProperty("avatar_id")
    public Integer avatarId;
    /**
     * Defaults to an empty list when the reply leaves the key out.
     */
    @JsonProperty("share_data_ids")
    public ArrayList<String> shareDataIds = new ArrayList<>();
    @JsonProperty("linked_seconds_ago")
    public long linkedSecondsAgo;
}
