/*
 * Defines the safe-environment step, which reads and writes model.safeEnvironment. Because
 * nextDialogType returns null, its action button always shows Save and sends the whole plan.
 */
package com.teldatia.safetyplan.dialogfragment;

import com.teldatia.R;
import com.teldatia.safetyplan.model.SafetyPlanModel;

import java.util.ArrayList;

/** Last step: making the surroundings safe. */
public class SafeEnvironmentFragment extends SafetyPlanLinesFragment {
	@Override
	public SafetyPlanDialogType getDialogType() {
		return SafetyPlanDialogType.SAFE_ENVIRONMENT;
	}

	@Override
	protected SafetyPlanDialogType nextDialogType() {
		// Null marks the end of the steps, so the base class never offers Next here, whatever
		// show_next_arg says.
		return null;
	}

	@Override
	protected int getTitle() {
		return R.string.safe_environment;
	}

	@Override
	protected int getInfo() {
		return R.string.safe_environment_info;
	}

	@Override
	protected ArrayList<String> getLines(SafetyPlanModel model) {
		return model.safeEnvironment;
	}

	@Override
	protected void setLines(SafetyPlanModel model, ArrayList<String> lines) {
		model.safeEnvironment = lines;
	}
}
