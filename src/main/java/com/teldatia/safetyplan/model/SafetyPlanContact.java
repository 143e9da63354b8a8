/*
 * One person or service in the plan, with its name, two phone numbers and address mapped to JSON
 * keys by Jackson.
 */
package com.teldatia.safetyplan.model;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class SafetyPlanContact {
	@JsonProperty("name") public String name;
	@JsonProperty("phone_number") public String phoneNumber;
	@JsonProperty("secondary_phone_number") public String secondaryPhoneNumber;
	@JsonProperty("address") public String address;

	/**
	 * A contact is filled when it is non-null and at least one of its four fields is non-empty;
	 * null and "" both count as empty, while whitespace counts as content.
	 */
	static boolean hasData(SafetyPlanContact c) {
		return c != null && !(TextUtils.isEmpty(c.name) && TextUtils.isEmpty(c.phoneNumber)
				&& TextUtils.isEmpty(c.secondaryPhoneNumber) && TextUtils.isEmpty(c.address));
	}
}
