/*
 * Renders the safety plan from the activity's shared SafetyPlanViewModel as a vertical list of
 * titled sections, rebuilding all of them whenever the observed plan changes. Text lists become
 * numbered lines, and contacts become numbered rows whose call, text and address views forward to
 * the host's SafetyPlanEventListener. Each section's edit button asks the host to open the
 * matching editor and is hidden in view-only mode.
 */
package com.teldatia.safetyplan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.teldatia.R;
import com.teldatia.safetyplan.dialogfragment.SafetyPlanDialogType;
import com.teldatia.safetyplan.model.SafetyPlanContact;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved plan, section by section. Contacts can be called or texted and addresses opened in
 * maps. Each section has an edit button unless the view_only arg is set.
 */
public class ViewSafetyPlanFragment extends Fragment {
	private SafetyPlanEventListener mListener;
	private SafetyPlanViewModel mViewModel;
	/**
	 * Kept from onCreateView so rows can be inflated later, when the plan arrives.
	 */
	private LayoutInflater mInflater;
	private LinearLayout mSections;
	private boolean mViewOnly;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		mListener = (SafetyPlanEventListener) context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_view_safety_plan, container, false);
		mSections = view.findViewById(R.id.sections);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Taken from this fragment's arguments, and editable when the argument is absent.
		mViewOnly = getArguments() != null && getArguments().getBoolean(SafetyPlanActivity.VIEW_ONLY_EXTRA, false);
		mViewModel = ViewModelProviders.of(requireActivity(), new RecoveryPathViewModelFactory(requireActivity())).get(SafetyPlanViewModel.class);
		// Bound to the view lifecycle, so updates stop when the view is destroyed and each new
		// value redraws the plan.
		mViewModel.getSafetyPlan().observe(getViewLifecycleOwner(), this::show);
	}

	private void show(SafetyPlanModel plan) {
		// Cleared first so a redraw does not append a second copy; a null plan leaves the list
		// empty.
		mSections.removeAllViews();
		if (plan == null) {
			return;
		}
		addLines(addSection(R.string.warning_signs, SafetyPlanDialogType.WARNING_SIGNS), plan.warningSigns);
		addLines(addSection(R.string.coping_strategies, SafetyPlanDialogType.COPING_STRATEGIES), plan.copingStrategies);
		LinearLayout section = addSection(R.string.distractions, SafetyPlanDialogType.DISTRACTIONS);
		// Sections are added even when their data is null, leaving the title and edit button with
		// no rows.
		if (plan.distractions != null) {
			addContacts(section, plan.distractions.contact1, plan.distractions.contact2);
			// Places follow the contacts in the same section and are numbered from 1 again; null
			// places are passed on to numberedText.
			addLines(section, new ArrayList<>(Arrays.asList(plan.distractions.placeOrSetting1, plan.distractions.placeOrSetting2)));
		}
		section = addSection(R.string.ask_for_help, SafetyPlanDialogType.ASK_FOR_HELP);
		if (plan.askForHelp != null) {
			addContacts(section, plan.askForHelp.contact1, plan.askForHelp.contact2, plan.askForHelp.contact3);
		}
		section = addSection(R.string.professionals, SafetyPlanDialogType.PROFESSIONALS);
		if (plan.professionals != null) {
			addContacts(section, plan.professionals.clinician1, plan.professionals.clinician2, plan.professionals.emergencyCareService);
		}
		addLines(addSection(R.string.safe_environment, SafetyPlanDialogType.SAFE_ENVIRONMENT), plan.safeEnvironment);
	}

	/**
	 * Adds the inflated section to mSections and returns its inner items layout, where the rows
	 * go.
	 */
	private LinearLayout addSection(@StringRes int title, final SafetyPlanDialogType type) {
		View section = mInflater.inflate(R.layout.safety_plan_section, mSections, false);
		((TextView) section.findViewById(R.id.sectionTitle)).setText(title);
		View edit = section.findViewById(R.id.editButton);
		edit.setVisibility(mViewOnly ? View.GONE : View.VISIBLE);
		// Each button captures its own section type for the host.
		edit.setOnClickListener(v -> mListener.showEditDialog(type));
		mSections.addView(section);
		return section.findViewById(R.id.sectionItems);
	}

	private void addLines(LinearLayout items, List<String> lines) {
		if (lines == null) {
			return;
		}
		for (int i = 0; i < lines.size(); i++) {
			TextView row = (TextView) mInflater.inflate(R.layout.safety_plan_line, items, false);
			// Numbers start at 1, so the third line is numbered 3.
			row.setText(mViewModel.numberedText(lines.get(i), i + 1));
			items.addView(row);
		}
	}

	/**
	 * Every slot gets a row, even a null contact, so numbering follows the slot: a null contact1
	 * and a set contact2 give an empty row 1 and a full row 2.
	 */
	private void addContacts(LinearLayout items, SafetyPlanContact... contacts) {
		for (int i = 0; i < contacts.length; i++) {
			final SafetyPlanContact contact = contacts[i];
			View row = mInflater.inflate(R.layout.safety_plan_contact_row, items, false);
			String name = contact == null ? null : contact.name;
			((TextView) row.findViewById(R.id.contactText)).setText(mViewModel.numberedText(name, i + 1));
			items.addView(row);
			// A missing contact has no number to call or text.
			if (contact == null) {
				row.findViewById(R.id.callButton).setVisibility(View.GONE);
				row.findViewById(R.id.textButton).setVisibility(View.GONE);
				continue;
			}
			bindNumber(row.findViewById(R.id.callButton), row.findViewById(R.id.textButton), contact.phoneNumber);
			// The secondary number gets its own pair of buttons, shown only when that number is
			// non-empty.
			bindNumber(row.findViewById(R.id.secondCallButton), row.findViewById(R.id.secondTextButton), contact.secondaryPhoneNumber);
			TextView address = row.findViewById(R.id.addressText);
			// The address view is made visible only here; an empty address leaves it at its layout
			// visibility.
			if (!TextUtils.isEmpty(contact.address)) {
				address.setVisibility(View.VISIBLE);
				address.setText(contact.address);
				address.setOnClickListener(v -> mListener.mapAddress(contact.address));
			}
		}
	}

	private void bindNumber(View call, View text, final String number) {
		// Call and text share one visibility, and both are hidden for a null or empty number.
		int visibility = TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE;
		call.setVisibility(visibility);
		text.setVisibility(visibility);
		// Listeners are set either way, but a view that is GONE cannot be tapped.
		call.setOnClickListener(v -> mListener.callNumber(number));
		text.setOnClickListener(v -> mListener.messageNumber(number));
	}
}
