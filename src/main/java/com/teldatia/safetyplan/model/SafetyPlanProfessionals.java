/*
 * Jackson-mapped group of a safety plan's professional contacts: two clinician slots and one
 * emergency care service.
 */
package com.teldatia.safetyplan.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class SafetyPlanProfessionals {
	@JsonProperty("clinician1") public SafetyPlanContact clinician1;
	@JsonProperty("clinician2") public SafetyPlanContact clinician2;
	@JsonProperty("emergency_care_service") public SafetyPlanContact emergencyCareService;
}
