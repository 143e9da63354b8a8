package com.teldatia.safetyplan.dialogfragment;

/**
 * The editor's steps in their order, then the side screens of the ask-for-help step. The int
 * form is the ordinal, which is what the activity passes as dialog_type.
 */
public enum SafetyPlanDialogType {
	WARNING_SIGNS,
	COPING_STRATEGIES,
	DISTRACTIONS,
	ASK_FOR_HELP,
	PROFESSIONALS,
	SAFE_ENVIRONMENT,
	CHOOSE_RELATIONSHIP_TYPE,
	BEACON_INFO;

	public int getInt() {
		return ordinal();
	}

	public static SafetyPlanDialogType fromInt(int value) {
		return values()[value];
	}
}
