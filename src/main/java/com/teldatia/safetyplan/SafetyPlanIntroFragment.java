/*
 * Intro screen with a create button that hands off to the host activity's createASafetyPlan. The
 * button is hidden when the activity's shared SafetyPlanViewModel reports view-only mode.
 */
package com.teldatia.safetyplan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.teldatia.R;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

/** Shown while the user has no plan: what a safety plan is, and a button to write one. */
public class SafetyPlanIntroFragment extends Fragment {
	private SafetyPlanEventListener mListener;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host activity must implement SafetyPlanEventListener, or this cast throws
		// ClassCastException.
		mListener = (SafetyPlanEventListener) context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_safety_plan_intro, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View createButton = view.findViewById(R.id.createButton);
		// Scoped to the activity, so this is the same ViewModel instance its other fragments get.
		SafetyPlanViewModel viewModel = ViewModelProviders.of(requireActivity(), new RecoveryPathViewModelFactory(requireActivity())).get(SafetyPlanViewModel.class);
		// Read once when the view is created, not observed afterwards.
		createButton.setVisibility(viewModel.isViewOnly() ? View.GONE : View.VISIBLE);
		createButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				mListener.createASafetyPlan();
			}
		});
	}
}
