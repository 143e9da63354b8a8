/*
 * Ask-for-help section of the plan: three optional contacts, serialized by Jackson under contact1
 * to contact3.
 */
package com.teldatia.safetyplan.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class SafetyPlanAskForHelp {
	@JsonProperty("contact1") public SafetyPlanContact contact1;
	@JsonProperty("contact2") public SafetyPlanContact contact2;
	@JsonProperty("contact3") public SafetyPlanContact contact3;
}
