/*
 * Jackson-mapped envelope whose safety_plan key holds the plan itself.
 */
package com.teldatia.safetyplan.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class SafetyPlanWrapper {
	@JsonProperty("safety_plan") public SafetyPlanModel safetyPlan;
}
