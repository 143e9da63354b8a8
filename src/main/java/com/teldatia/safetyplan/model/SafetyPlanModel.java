/*
 * Root of the plan's JSON, which the editor steps read and write section by section; any section
 * or list may be null. hasData tells whether anything at all has been entered anywhere in the
 * plan.
 */
package com.teldatia.safetyplan.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The whole safety plan, one section per editor step. The warning-sign, coping and
 * safe-environment steps are plain numbered lines.
 */
public class SafetyPlanModel {
	@JsonProperty("warning_signs") public ArrayList<String> warningSigns;
	@JsonProperty("coping_strategies") public ArrayList<String> copingStrategies;
	@JsonProperty("distractions") public SafetyPlanDistractions distractions;
	@JsonProperty("ask_for_help") public SafetyPlanAskForHelp askForHelp;
	@JsonProperty("professionals") public SafetyPlanProfessionals professionals;
	@JsonProperty("safe_environment") public ArrayList<String> safeEnvironment;

	/**
	 * Checks the sections in a fixed order and returns at the first one with content: the three
	 * line lists, then distractions, ask-for-help and professionals. A plan holding only ["", "",
	 * ""] lists and blank contacts returns false.
	 */
	public boolean hasData() {
		if (hasText(warningSigns) || hasText(copingStrategies) || hasText(safeEnvironment)) {
			return true;
		}
		if (distractions != null && (SafetyPlanContact.hasData(distractions.contact1) || SafetyPlanContact.hasData(distractions.contact2)
				|| !TextUtils.isEmpty(distractions.placeOrSetting1) || !TextUtils.isEmpty(distractions.placeOrSetting2))) {
			return true;
		}
		if (askForHelp != null && (SafetyPlanContact.hasData(askForHelp.contact1) || SafetyPlanContact.hasData(askForHelp.contact2)
				|| SafetyPlanContact.hasData(askForHelp.contact3))) {
			return true;
		}
		return professionals != null && (SafetyPlanContact.hasData(professionals.clinician1)
				|| SafetyPlanContact.hasData(professionals.clinician2) || SafetyPlanContact.hasData(professionals.emergencyCareService));
	}

	/**
	 * TextUtils.isEmpty does not trim, so a line of spaces counts as text; the line steps trim
	 * before storing, so their blanks end up as "".
	 */
	private static boolean hasText(ArrayList<String> lines) {
		if (lines != null) {
			for (String line : lines) {
				if (!TextUtils.isEmpty(line)) return true;
			}
		}
		return false;
	}
}
