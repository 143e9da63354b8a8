/*
 * Expectation-management text from the clinician, with a flag saying whether any text was
 * assigned.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetExpectationMgmtTextFromPhysicianResponse {
    @JsonProperty("has_been_assigned")
    public boolean hasBeenAssigned;
    public String text;
}
