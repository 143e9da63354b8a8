package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/** A linked supporter as named in shared-log lists. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkedSupporter {
    @JsonProperty("supporter_id")
    public int supporterId;
    public String name;
}
