/*
 * Requests a safety plan screen makes of its host: call, text, map, create a plan, or open an
 * editor.
 */
package com.teldatia.safetyplan;

import com.teldatia.safetyplan.dialogfragment.SafetyPlanDialogType;

public interface SafetyPlanEventListener {
	void callNumber(String number);

	void createASafetyPlan();

	void mapAddress(String address);

	void messageNumber(String number);

	void showEditDialog(SafetyPlanDialogType dialogType);
}
