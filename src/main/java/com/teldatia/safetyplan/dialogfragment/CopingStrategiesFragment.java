/*
 * Defines the coping-strategies step as a three-line step that reads and writes
 * model.copingStrategies and, when Next is shown, leads on to the distractions step.
 */
package com.teldatia.safetyplan.dialogfragment;

import com.teldatia.R;
import com.teldatia.safetyplan.model.SafetyPlanModel;

import java.util.ArrayList;

/** Things the user can do alone to take their mind off a crisis. */
public class CopingStrategiesFragment extends SafetyPlanLinesFragment {
	@Override
	public SafetyPlanDialogType getDialogType() {
		return SafetyPlanDialogType.COPING_STRATEGIES;
	}

	@Override
	protected SafetyPlanDialogType nextDialogType() {
		return SafetyPlanDialogType.DISTRACTIONS;
	}

	@Override
	protected int getTitle() {
		return R.string.coping_strategies;
	}

	@Override
	protected int getInfo() {
		return R.string.coping_strategies_info;
	}

	@Override
	protected ArrayList<String> getLines(SafetyPlanModel model) {
		return model.copingStrategies;
	}

	@Override
	protected void setLines(SafetyPlanModel model, ArrayList<String> lines) {
		// The whole list is replaced, so any entries past the three the form holds are dropped.
		model.copingStrategies = lines;
	}
}
