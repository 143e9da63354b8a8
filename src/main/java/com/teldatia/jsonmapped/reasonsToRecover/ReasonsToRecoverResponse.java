/*
 * Reply listing reasons to recover; the list starts empty when the key is missing.
 */
package com.teldatia.jsonmapped.reasonsToRecover;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReasonsToRecoverResponse {
  @JsonProperty("reasons_to_recover")
  public ArrayList<ReasonToRecover> reasonsToRecover = new ArrayList<>();
}
