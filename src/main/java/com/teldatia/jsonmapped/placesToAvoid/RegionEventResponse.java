/*
 * Reply with one boxed region event id, null when the key is absent.
 */
package com.teldatia.jsonmapped.placesToAvoid;

import org.codehaus.jackson.annotate.JsonProperty;

public class RegionEventResponse {
  @JsonProperty("region_event_id")
  public Integer regionEventId;
}
