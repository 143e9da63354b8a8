/*
 * Drives the behaviour shared by the safety-plan editor steps: it observes the activity-scoped
 * SafetyPlanViewModel, lets a subclass fill its form from the plan, and has the subclass write the
 * form back into the plan. The action button either keeps the edits in memory and switches to the
 * next step, or sends the whole plan. Save outcomes arrive through saveResult: success dismisses
 * the host and failure offers a retry. It also fills an EditContactView from the user's beacon
 * relationships or from the phone's contact picker, and remembers which view asked until the
 * picker returns.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.teldatia.R;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.safetyplan.SafetyPlanViewModel;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.dialog.RRDialogChildFragment;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

import java.util.ArrayList;

/**
 * A step of the safety-plan editor. Its action button is Next (with show_next_arg, while a next
 * step exists), which keeps the edits in memory and moves on, or Save, which sends the whole plan
 * and closes the editor.
 */
public abstract class SafetyPlanBaseDialogFragment extends RRDialogChildFragment<SafetyPlanDialogType> {
	/**
	 * Matches the picker's answer in onActivityResult to the request made in selectContact.
	 */
	private static final int REQUEST_PICK_CONTACT = 4301;
	/**
	 * Set by selectContact and read when the picker returns; if it is null by then, the picked
	 * contact is ignored.
	 */
	private EditContactView mPickingFor;

	protected abstract Button getActionButton();

	/** Null for the last step. */
	protected abstract SafetyPlanDialogType nextDialogType();

	protected abstract void onSafetyPlanChanged(SafetyPlanModel model);

	/** Writes the form into the model (created when null) and returns it. */
	protected abstract SafetyPlanModel updateSafetyPlan(SafetyPlanModel model);

	protected abstract void forceHideKeyboard();

	protected SafetyPlanViewModel getViewModel() {
		// Scoping the view model to the activity means every step in the dialog shares one plan,
		// so edits kept by saveLocal are seen by the next step.
		return ViewModelProviders.of(requireActivity(), new RecoveryPathViewModelFactory(requireActivity())).get(SafetyPlanViewModel.class);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each plan update is handed to the subclass to refill its fields, with observation tied
		// to the view's lifetime.
		getViewModel().getSafetyPlan().observe(getViewLifecycleOwner(), this::onSafetyPlanChanged);
		getViewModel().saveResult.observe(getViewLifecycleOwner(), result -> {
			// Only SUCCESS and FAILURE are acted on; each is reported as handled to the view model
			// before dismissing or showing the retry dialog.
			if (result.saveState == SafetyPlanViewModel.SaveState.SUCCESS) {
				getViewModel().saveResultHandled();
				getListener().dismiss();
			} else if (result.saveState == SafetyPlanViewModel.SaveState.FAILURE) {
				getViewModel().saveResultHandled();
				// A retry calls save again, which rereads the current form, not the plan that
				// failed.
				GenericNetworkFailureDialog.createDialog(getContext(), this::save).show();
			}
		});
		// Computed once per view. Next needs both the show_next_arg flag and a following step; a
		// missing argument bundle means Save.
		final boolean showNext = getArguments() != null && getArguments().getBoolean("show_next_arg") && nextDialogType() != null;
		getActionButton().setText(showNext ? R.string.next : R.string.save);
		getActionButton().setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The keyboard is hidden before the fragment changes or the save starts, while the
				// fields still hold window tokens.
				forceHideKeyboard();
				if (showNext) {
					// The step's edits are written into the shared plan before switching, so they
					// are not lost when this view goes away.
					saveLocal();
					getListener().switchFragment(nextDialogType());
				} else {
					save();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The steps observe these with the fragment as owner; a new view registers them again.
		getViewModel().newNoBeaconContactAdded.removeObservers(this);
		getViewModel().relationshipAddedResult.removeObservers(this);
	}

	private void save() {
		// Works on a null plan too, because updateSafetyPlan creates the model when none is loaded
		// yet.
		getViewModel().saveSafetyPlan(updateSafetyPlan(getViewModel().getSafetyPlan().getValue()));
	}

	protected void saveLocal() {
		getViewModel().saveLocalSafetyPlan(updateSafetyPlan(getViewModel().getSafetyPlan().getValue()));
	}

	protected void loadBeaconRelationships() {
		getViewModel().getBeaconRelationships();
	}

	/** Offers the user's people first, when there are any, then the phone's contacts. */
	protected void chooseContactsOrBeacon(final EditContactView view) {
		// Reads the current value only; if relationships haven't been loaded yet, this is null and
		// the phone's contact picker opens directly.
		final ArrayList<Relationship> people = getViewModel().getBeaconRelationships().getValue();
		if (people == null || people.isEmpty()) {
			selectContact(view);
			return;
		}
		// One extra slot holds the choose-from-contacts entry; with 2 people the items are [name0,
		// name1, choose], and tapping index 2 opens the picker.
		String[] items = new String[people.size() + 1];
		for (int i = 0; i < people.size(); i++) {
			items[i] = people.get(i).name;
		}
		items[people.size()] = getString(R.string.choose_from_contacts);
		new AlertDialog.Builder(requireContext())
				.setTitle(R.string.choose)
				.setItems(items, (dialog, which) -> {
					// Indexes below people.size() are people, taken from the same list the items
					// were built from.
					if (which < people.size()) {
						view.setContact(people.get(which).name, people.get(which).mobilePhoneNumber);
					} else {
						selectContact(view);
					}
				})
				.show();
	}

	protected void selectContact(EditContactView view) {
		mPickingFor = view;
		// Picking from the phone-number content URI returns a single number row, not a whole
		// contact.
		startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request, a cancel, or a missing URI or target view ends here, leaving the view
		// unchanged.
		if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || mPickingFor == null) {
			return;
		}
		Uri uri = data.getData();
		String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
		// The try-with-resources closes the cursor; a null cursor is allowed and simply skips the
		// close.
		try (Cursor cursor = requireContext().getContentResolver().query(uri, columns, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				// Column indexes follow the columns array: 0 is the display name and 1 is the
				// number.
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				mPickingFor.setContact(name, number);
				// Besides filling the view, the view model is told about the new name and number.
				getViewModel().onContactAdded(name, number);
			}
		}
	}
}
