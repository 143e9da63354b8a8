/*
 * Reply with one boxed id, null when the key is absent.
 */
package com.teldatia.jsonmapped.placesToAvoid;

import org.codehaus.jackson.annotate.JsonProperty;

public class AddWhyNearResponse {
  @JsonProperty("why_near_or_at_place_to_avoid_id")
  public Integer whyNearOrAtPlaceToAvoidId;
}
