/*
 * Runs the safety-plan editor as a full-screen dialog, starting at the step named by the
 * dialog_type argument. Each child step acts through the Listener methods: switchFragment replaces
 * the shown step and pushes it on the child back stack, popFragment unwinds to a named step after
 * optionally merging a result into its arguments, and onResult closes the dialog. Children that
 * ask to be cached are kept in mCache, so returning to a step can reuse its instance.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teldatia.R;
import com.teldatia.util.dialog.RRDialogChildFragment;

import java.util.HashMap;

/**
 * Full-screen dialog that hosts the safety-plan editor steps (args dialog_type, show_next_arg).
 * Each step goes on the child back stack under its type's name, so back returns to the previous
 * step and popFragment returns to a step still showing its earlier instance.
 */
public class SafetyPlanParentDialogFragment extends DialogFragment implements RRDialogChildFragment.Listener<SafetyPlanDialogType> {
	/**
	 * Keyed by step type, and holds only children whose shouldCache returned true.
	 */
	private final HashMap<SafetyPlanDialogType, Fragment> mCache = new HashMap<>();

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(requireContext(), R.style.DialogFullScreen) {
			@Override
			public void onBackPressed() {
				FragmentManager fm = getChildFragmentManager();
				// With more than one entry, back returns to the previous step; on the first step
				// (one entry) it closes the dialog.
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				} else {
					dismiss();
				}
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_safety_plan_parent_dialog, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only on first creation; after a restore, the child fragment manager brings back its own
		// fragments and stack.
		if (savedInstanceState == null) {
			switchFragment(SafetyPlanDialogType.fromInt(requireArguments().getInt("dialog_type")));
		}
	}

	private RRDialogChildFragment<SafetyPlanDialogType> newChild(SafetyPlanDialogType type) {
		switch (type) {
			case WARNING_SIGNS: return new WarningSignsFragment();
			case COPING_STRATEGIES: return new CopingStrategiesFragment();
			case DISTRACTIONS: return new DistractionsFragment();
			case ASK_FOR_HELP: return new AskForHelpFragment();
			case PROFESSIONALS: return new ProfessionalsFragment();
			case SAFE_ENVIRONMENT: return new SafeEnvironmentFragment();
			case CHOOSE_RELATIONSHIP_TYPE: return new ChooseRelationshipTypeFragment();
			// The default branch serves BEACON_INFO, the one type not listed.
			default: return new BeaconInfoFragment();
		}
	}

	@Override
	public void switchFragment(SafetyPlanDialogType type) {
		switchFragment(type, null);
	}

	@Override
	public void switchFragment(SafetyPlanDialogType type, Bundle args) {
		Fragment fragment = mCache.get(type);
		// A cached instance is reused only while it is not added, such as after being replaced
		// further down the stack; otherwise a new child is built.
		if (fragment == null || fragment.isAdded()) {
			RRDialogChildFragment<SafetyPlanDialogType> child = newChild(type);
			if (child.shouldCache()) {
				mCache.put(type, child);
			}
			// Each new child gets a copy of the dialog's own arguments, so it sees show_next_arg,
			// and changes made to its bundle don't reach the parent's.
			child.setArguments(new Bundle(requireArguments()));
			fragment = child;
		}
		if (args != null) {
			// Extra arguments are merged on top of the existing ones, so a reused fragment keeps
			// its earlier keys unless they are overwritten.
			fragment.getArguments().putAll(args);
		}
		// The tag and back-stack name are both type.name(), which popFragment relies on to find
		// the fragment and the stack entry.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.safety_plan_dialog_container, fragment, type.name())
				.addToBackStack(type.name())
				.commit();
	}

	@Override
	public void popFragment(SafetyPlanDialogType type, Bundle result) {
		Fragment fragment = mCache.get(type);
		if (fragment == null) {
			// An uncached step can be found by tag only while the child manager still holds it,
			// for example in the back stack.
			fragment = getChildFragmentManager().findFragmentByTag(type.name());
		}
		if (fragment != null && result != null) {
			fragment.getArguments().putAll(result);
		}
		// Flag 0 pops the entries above the newest one with this name and leaves that step on top.
		getChildFragmentManager().popBackStack(type.name(), 0);
	}

	@Override
	public void onResult(Bundle result) {
		// Any result closes the whole editor; the bundle itself is not used.
		dismiss();
	}
}
