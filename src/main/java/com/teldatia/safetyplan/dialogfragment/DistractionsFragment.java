/*
 * Runs the distractions step of the safety plan: two contact rows and two free-text places or
 * settings, followed by ASK_FOR_HELP. onSafetyPlanChanged copies the model into the widgets.
 * updateSafetyPlan copies the widgets back, creating any missing model or section and trimming the
 * text. The contact rows use the same contacts-or-beacon chooser as the ask-for-help step. The
 * binding from onCreateView must exist before the other overrides run.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldatia.R;
import com.teldatia.databinding.FragmentSafetyPlanDistractionsBinding;
import com.teldatia.safetyplan.model.SafetyPlanDistractions;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.util.OnSingleClickListener;

public class DistractionsFragment extends SafetyPlanBaseDialogFragment {

    /**
     * Assigned in onCreateView and dereferenced directly by every override below, so those must
     * run only while the view exists.
     */
    private FragmentSafetyPlanDistractionsBinding binding;

    @Override
    public SafetyPlanDialogType getDialogType() {
        return SafetyPlanDialogType.DISTRACTIONS;
    }

    @Override
    protected Button getActionButton() {
        return binding.actionButton;
    }

    @Override
    protected SafetyPlanDialogType nextDialogType() {
        return SafetyPlanDialogType.ASK_FOR_HELP;
    }

    @Override
    protected void onSafetyPlanChanged(SafetyPlanModel model) {
        // With no model or no distractions section, every field keeps its current content.
        if (model != null && model.distractions != null) {
            binding.editContact1.setContact(model.distractions.contact1);
            binding.editContact2.setContact(model.distractions.contact2);
            binding.editPlaceOrSetting1.setText(model.distractions.placeOrSetting1);
            binding.editPlaceOrSetting2.setText(model.distractions.placeOrSetting2);
        }
    }

    @Override
    protected SafetyPlanModel updateSafetyPlan(SafetyPlanModel model) {
        // Missing parts are built here so the section can be written on a first save.
        if (model == null) {
            model = new SafetyPlanModel();
        }
        if (model.distractions == null) {
            model.distractions = new SafetyPlanDistractions();
        }

        // Existing contact objects are handed back in, so fields a row does not overwrite survive
        // the update.
        model.distractions.contact1 = binding.editContact1.updateContact(model.distractions.contact1);
        model.distractions.contact2 = binding.editContact2.updateContact(model.distractions.contact2);

        // Place fields are always overwritten with trimmed text, so clearing one stores an empty
        // string. For example, "  park  " is stored as "park".
        model.distractions.placeOrSetting1 = binding.editPlaceOrSetting1.getText().toString().trim();
        model.distractions.placeOrSetting2 = binding.editPlaceOrSetting2.getText().toString().trim();

        return model;
    }

    @Override
    protected void forceHideKeyboard() {
        if (getActivity() != null) {
            // The plain text fields are hidden directly, while each contact row hides all of its
            // inner fields through EditContactView.forceHideKeyboard.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.editPlaceOrSetting1.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(binding.editPlaceOrSetting2.getWindowToken(), 0);
            binding.editContact1.forceHideKeyboard(imm);
            binding.editContact2.forceHideKeyboard(imm);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment creation, not each time the view is rebuilt.
        loadBeaconRelationships();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSafetyPlanDistractionsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbarLayout.toolbar.setTitle(R.string.distractions);
        binding.infoText.setText(R.string.distractions_info);

        // Each row passes itself to the chooser so the chooser knows which row was tapped.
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
    }
}
