/*
 * Distractions section: two contacts plus two free-text places or settings, serialized by Jackson
 * under the keys shown.
 */
package com.teldatia.safetyplan.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class SafetyPlanDistractions {
	@JsonProperty("contact1") public SafetyPlanContact contact1;
	@JsonProperty("contact2") public SafetyPlanContact contact2;
	@JsonProperty("place_or_setting1") public String placeOrSetting1;
	@JsonProperty("place_or_setting2") public String placeOrSetting2;
}
