/*
 * Reply listing places to avoid; the list starts empty when the key is missing.
 */
package com.teldatia.jsonmapped.placesToAvoid;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class PlacesToAvoidResponse {
  @JsonProperty("places_to_avoid")
  public ArrayList<PlaceToAvoid> placesToAvoid = new ArrayList<>();
}
