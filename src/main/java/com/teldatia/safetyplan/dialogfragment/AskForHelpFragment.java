/*
 * Runs the ask-for-help step of the safety plan: three contact rows, then a way to register a
 * newly picked person as a beacon relationship. Contact data moves from the model into the three
 * EditContactView rows in onSafetyPlanChanged and back out in updateSafetyPlan. The view model's
 * newNoBeaconContactAdded value drives a prompt. Answering yes opens
 * ChooseRelationshipTypeFragment, which pops back here with the chosen type in the child
 * arguments, and the observer then completes addBeaconRelationship for the still-pending contact.
 * The binding from onCreateView must exist before any override that reads it is called.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.teldatia.R;
import com.teldatia.databinding.FragmentSafetyPlanAskForHelpBinding;
import com.teldatia.safetyplan.SafetyPlanViewModel;
import com.teldatia.safetyplan.model.SafetyPlanAskForHelp;
import com.teldatia.safetyplan.model.SafetyPlanContact;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.util.OnSingleClickListener;

public class AskForHelpFragment extends SafetyPlanBaseDialogFragment {

    /**
     * Assigned in onCreateView; getActionButton, onSafetyPlanChanged, updateSafetyPlan and
     * forceHideKeyboard all dereference it, so they rely on the view already existing.
     */
    private FragmentSafetyPlanAskForHelpBinding binding;

    @Override
    public SafetyPlanDialogType getDialogType() {
        return SafetyPlanDialogType.ASK_FOR_HELP;
    }

    @Override
    protected Button getActionButton() {
        return binding.actionButton;
    }

    @Override
    protected SafetyPlanDialogType nextDialogType() {
        return SafetyPlanDialogType.PROFESSIONALS;
    }

    @Override
    protected void onSafetyPlanChanged(SafetyPlanModel model) {
        // A null model or missing section leaves the rows as they are, and setContact ignores a
        // null contact, so an empty slot keeps whatever its row shows.
        if (model != null && model.askForHelp != null) {
            binding.editContact1.setContact(model.askForHelp.contact1);
            binding.editContact2.setContact(model.askForHelp.contact2);
            binding.editContact3.setContact(model.askForHelp.contact3);
        }
    }

    @Override
    protected SafetyPlanModel updateSafetyPlan(SafetyPlanModel model) {
        // Missing model and section are created here, so a first save on an empty plan still
        // returns a filled model. Existing contacts are passed into updateContact, which reuses
        // them and keeps any field a row does not overwrite.
        if (model == null) {
            model = new SafetyPlanModel();
        }
        if (model.askForHelp == null) {
            model.askForHelp = new SafetyPlanAskForHelp();
        }

        model.askForHelp.contact1 = binding.editContact1.updateContact(model.askForHelp.contact1);
        model.askForHelp.contact2 = binding.editContact2.updateContact(model.askForHelp.contact2);
        model.askForHelp.contact3 = binding.editContact3.updateContact(model.askForHelp.contact3);

        return model;
    }

    @Override
    protected void forceHideKeyboard() {
        // Skipped when detached, since there is no activity to get the input method service from.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.editContact1.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(binding.editContact2.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(binding.editContact3.getWindowToken(), 0);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate rather than per view, so rebuilding the view does not repeat it.
        loadBeaconRelationships();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSafetyPlanAskForHelpBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbarLayout.toolbar.setTitle(R.string.ask_for_help);
        binding.infoText.setText(R.string.ask_for_help_info);

        // Each row passes itself to chooseContactsOrBeacon so the chooser knows which of the three
        // rows was tapped.
        binding.editContact1.setOnContactsClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                chooseContactsOrBeacon(binding.editContact1);
            }
        });
        binding.editContact2.setOnContactsClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                chooseContactsOrBeacon(binding.editContact2);
            }
        });
        binding.editContact3.setOnContactsClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                chooseContactsOrBeacon(binding.editContact3);
            }
        });

        getViewModel().newNoBeaconContactAdded.observe(this, new Observer<SafetyPlanContact>() {
            @Override
            public void onChanged(@Nullable final SafetyPlanContact contact) {
                // A null value means no contact is pending.
                if (contact == null) {
                    return;
                }
                // The key is present only after returning from ChooseRelationshipTypeFragment. It
                // is removed before use so a later contact cannot pick up a stale type, and
                // clearContactAdded then ends the pending state so the prompt is not shown again.
                if (getChildArguments() != null && getChildArguments().containsKey(ChooseRelationshipTypeFragment.RELATIONSHIP_TYPE_ARG)) {
                    String relationshipType = getChildArguments().getString(ChooseRelationshipTypeFragment.RELATIONSHIP_TYPE_ARG);
                    getChildArguments().remove(ChooseRelationshipTypeFragment.RELATIONSHIP_TYPE_ARG);
                    getViewModel().addBeaconRelationship(contact, relationshipType);
                    getViewModel().clearContactAdded();
                } else {
                    // The click handler relies on this order: index 0 means yes, 1 means no, and
                    // anything else means more info. Reordering these strings changes what each
                    // choice does.
                    String[] items = {
                            getString(R.string.yes),
                            getString(R.string.no),
                            getString(R.string.more_info),
                    };
                    new AlertDialog.Builder(getContext())
                            .setTitle(getString(R.string.would_you_like_to_setup_as_beacon_person, contact.name))
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Yes and more info call saveLocal before switching away and
                                    // do not clear the pending contact, so it is still there when
                                    // the picker pops back. Only no clears it and stays on this
                                    // step.
                                    if (which == 0) {
                                        saveLocal();
                                        getListener().switchFragment(SafetyPlanDialogType.CHOOSE_RELATIONSHIP_TYPE);
                                    } else if (which == 1) {
                                        getViewModel().clearContactAdded();
                                    } else {
                                        saveLocal();
                                        getListener().switchFragment(SafetyPlanDialogType.BEACON_INFO);
                                    }
                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        getViewModel().relationshipAddedResult.observe(this, new Observer<SafetyPlanViewModel.SaveState>() {
            @Override
            public void onChanged(@Nullable SafetyPlanViewModel.SaveState saveState) {
                // SUCCESS shows the added toast; any other state shows the failure toast.
                if (saveState.equals(SafetyPlanViewModel.SaveState.SUCCESS)) {
                    Toast.makeText(getContext(), R.string.added, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.failed_to_add_relationship, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
