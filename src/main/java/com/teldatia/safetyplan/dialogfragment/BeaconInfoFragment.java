/*
 * Shows a fixed info screen about a beacon person inside the safety-plan dialog. Its done button
 * asks the host listener to pop back to the ask-for-help step and passes no result.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.teldatia.R;
import com.teldatia.util.dialog.RRDialogChildFragment;

/** Tells what a beacon person is, then returns to the ask-for-help step. */
public class BeaconInfoFragment extends RRDialogChildFragment<SafetyPlanDialogType> {
	@Override
	public SafetyPlanDialogType getDialogType() {
		return SafetyPlanDialogType.BEACON_INFO;
	}

	/**
	 * Returning false keeps the parent dialog's switchFragment from caching this screen, so each
	 * visit builds a fresh instance.
	 */
	@Override
	public boolean shouldCache() {
		return false;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_safety_plan_beacon_info, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.beacon_person);
		// A null result means nothing is merged into the ask-for-help fragment's arguments before
		// the pop.
		view.findViewById(R.id.doneButton).setOnClickListener(v -> getListener().popFragment(SafetyPlanDialogType.ASK_FOR_HELP, null));
	}
}
