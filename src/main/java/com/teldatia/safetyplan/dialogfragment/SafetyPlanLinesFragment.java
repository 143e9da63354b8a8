/*
 * Implements the steps made of three numbered text fields, and leaves it to each subclass to give
 * the title, the info text and which list in SafetyPlanModel to use. onCreateView binds the fields
 * and the action button that the base onViewCreated then wires. The plan is copied into the fields
 * when it changes, and the fields are copied back as a fresh three-entry list on Next or Save.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.teldatia.R;
import com.teldatia.safetyplan.model.SafetyPlanModel;

import java.util.ArrayList;

/** A step of up to three numbered lines of text. */
abstract class SafetyPlanLinesFragment extends SafetyPlanBaseDialogFragment {
	/**
	 * The fixed size sets the number of lines a step holds; updateSafetyPlan always writes exactly
	 * this many entries, blanks included.
	 */
	protected final EditText[] mLines = new EditText[3];
	private Button mActionButton;

	protected abstract int getTitle();

	protected abstract int getInfo();

	protected abstract ArrayList<String> getLines(SafetyPlanModel model);

	protected abstract void setLines(SafetyPlanModel model, ArrayList<String> lines);

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_safety_plan_lines, container, false);
		mLines[0] = view.findViewById(R.id.editLine1);
		mLines[1] = view.findViewById(R.id.editLine2);
		mLines[2] = view.findViewById(R.id.editLine3);
		// Must be bound here because the base class's onViewCreated, which runs after this, sets
		// the button's text and click handler.
		mActionButton = view.findViewById(R.id.actionButton);
		((Toolbar) view.findViewById(R.id.toolbar)).setTitle(getTitle());
		((TextView) view.findViewById(R.id.infoText)).setText(getInfo());
		return view;
	}

	@Override
	protected Button getActionButton() {
		return mActionButton;
	}

	@Override
	protected void onSafetyPlanChanged(SafetyPlanModel model) {
		ArrayList<String> lines = model == null ? null : getLines(model);
		if (lines != null) {
			for (int i = 0; i < mLines.length && i < lines.size(); i++) {
				mLines[i].setText(lines.get(i));
			}
		}
	}

	@Override
	protected SafetyPlanModel updateSafetyPlan(SafetyPlanModel model) {
		if (model == null) {
			model = new SafetyPlanModel();
		}
		// Each field is trimmed and empty ones are kept, so "  walk  ", "", "" becomes ["walk",
		// "", ""].
		ArrayList<String> lines = new ArrayList<>();
		for (EditText line : mLines) {
			lines.add(line.getText().toString().trim());
		}
		setLines(model, lines);
		return model;
	}

	@Override
	protected void forceHideKeyboard() {
		// Skipped when the fragment is detached, since there is no activity to get the
		// input-method service from.
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			for (EditText line : mLines) {
				imm.hideSoftInputFromWindow(line.getWindowToken(), 0);
			}
		}
	}
}
