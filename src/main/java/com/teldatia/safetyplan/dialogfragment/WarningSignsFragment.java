/*
 * Defines the first editor step, whose three lines are stored in model.warningSigns and which
 * leads on to coping strategies. Once its view exists, it also watches the user's relapse warning
 * signs and copies them into any fields that are still blank.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldatia.R;
import com.teldatia.relapsewarnings.RelapseWarningsModel;
import com.teldatia.safetyplan.model.SafetyPlanModel;

import java.util.ArrayList;
import java.util.List;

/** First step: warning signs, with empty lines filled from the user's relapse warning signs. */
public class WarningSignsFragment extends SafetyPlanLinesFragment {
	@Override
	public SafetyPlanDialogType getDialogType() {
		return SafetyPlanDialogType.WARNING_SIGNS;
	}

	@Override
	protected SafetyPlanDialogType nextDialogType() {
		return SafetyPlanDialogType.COPING_STRATEGIES;
	}

	@Override
	protected int getTitle() {
		return R.string.warning_signs;
	}

	@Override
	protected int getInfo() {
		return R.string.safety_plan_warning_signs_info;
	}

	@Override
	protected ArrayList<String> getLines(SafetyPlanModel model) {
		return model.warningSigns;
	}

	@Override
	protected void setLines(SafetyPlanModel model, ArrayList<String> lines) {
		model.warningSigns = lines;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getViewModel().getRelapseWarnings().observe(getViewLifecycleOwner(), (List<RelapseWarningsModel.WarningSign> signs) -> {
			for (int i = 0, s = 0; i < mLines.length && s < signs.size(); i++) {
				if (mLines[i].getText().toString().trim().isEmpty()) {
					mLines[i].setText(signs.get(s++).text);
				}
			}
		});
	}
}
