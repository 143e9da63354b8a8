/*
 * Shows the risky-events start screen: one button flips the boolean
 * `show_risky_events_on_home_screen` in the app's `conf()` store (default true) and relabels
 * itself to match, and two buttons forward to the hosting `RiskyEventListener`. The listener is
 * taken in `onAttach` only when the host context implements it, so otherwise the add buttons do
 * nothing. The binding is created in `onCreateView` and then wired up in `onViewCreated`.
 */
package com.teldatia.riskyevents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldatia.Application;
import com.teldatia.databinding.FragmentRiskyEventsStartBinding;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.OnSingleClickListener;

public class RiskyEventsStartFragment extends Fragment {
	private RiskyEventListener mEventListener;
	@Nullable
	private FragmentRiskyEventsStartBinding binding;
	
	/**
	 * Reads the value with the same default of true as the label code, writes its negation, then
	 * refreshes the label; e.g. an unset key reads true, is stored as false, and the button then
	 * reads "Add to home screen".
	 */
	private void toggleShowHomeScreen() {
		Application app = ContextUtil.getApp(getContext());
		boolean currentValue = app.conf().getBoolean("show_risky_events_on_home_screen", true);
		app.conf().edit().putBoolean("show_risky_events_on_home_screen", !currentValue).apply();
		
		updateToggleShowHomeScreenButtonText();
	}
	
	/**
	 * Dereferences `binding` directly, so it is only called while the fragment's view exists.
	 */
	private void updateToggleShowHomeScreenButtonText() {
		Application app = ContextUtil.getApp(getContext());
		if (app.conf().getBoolean("show_risky_events_on_home_screen", true)) {
			binding.toggleShowHomeScreenButton.setText("Remove from home screen");
		} else {
			binding.toggleShowHomeScreenButton.setText("Add to home screen");
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof RiskyEventListener) {
			mEventListener = (RiskyEventListener) context;
		}
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentRiskyEventsStartBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		binding.toggleShowHomeScreenButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				toggleShowHomeScreen();
			}
		});
		
		// Sets the first label from the stored value so the button text is right as soon as the
		// screen appears.
		updateToggleShowHomeScreenButtonText();
		
		binding.addActivityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// `mEventListener` stays null when the host does not implement
				// `RiskyEventListener`, and taps are then ignored.
				if (mEventListener != null) {
					mEventListener.addUpcomingRiskyActivity();
				}
			}
		});
		
		binding.addSituationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mEventListener != null) {
					mEventListener.addUpcomingRiskySituation();
				}
			}
		});
	}
}
