/*
 * Runs the professionals step of the safety plan: two clinicians and an emergency care service,
 * followed by SAFE_ENVIRONMENT. Values move between the model and three EditContactView rows
 * through onSafetyPlanChanged and updateSafetyPlan, which creates any missing model or section.
 * Unlike the other contact steps, its buttons call selectContact rather than the beacon chooser,
 * and onCreate does not load beacon relationships.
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
import com.teldatia.databinding.FragmentProfessionalFragmentBinding;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.safetyplan.model.SafetyPlanProfessionals;
import com.teldatia.util.OnSingleClickListener;

public class ProfessionalsFragment extends SafetyPlanBaseDialogFragment {

    /**
     * Annotated nullable, yet the overrides below dereference it directly, so they are meant to
     * run only while the view exists.
     */
    @Nullable
    private FragmentProfessionalFragmentBinding binding;


    @Override
    public SafetyPlanDialogType getDialogType() {
        return SafetyPlanDialogType.PROFESSIONALS;
    }

    @Override
    protected Button getActionButton() {
        return binding.actionButton;
    }

    @Override
    protected SafetyPlanDialogType nextDialogType() {
        return SafetyPlanDialogType.SAFE_ENVIRONMENT;
    }

    @Override
    protected void onSafetyPlanChanged(SafetyPlanModel model) {
        // With no model or no professionals section, every row keeps what it shows.
        if (model != null && model.professionals != null) {
            binding.editClinician1.setContact(model.professionals.clinician1);
            binding.editClinician2.setContact(model.professionals.clinician2);
            binding.editEmergencyCare.setContact(model.professionals.emergencyCareService);
        }
    }

    @Override
    protected SafetyPlanModel updateSafetyPlan(SafetyPlanModel model) {
        // Missing parts are created so the section can be written on a first save.
        if (model == null) {
            model = new SafetyPlanModel();
        }
        if (model.professionals == null) {
            model.professionals = new SafetyPlanProfessionals();
        }

        // Existing contacts are passed in and reused, keeping any field that a row leaves alone.
        model.professionals.clinician1 = binding.editClinician1.updateContact(model.professionals.clinician1);
        model.professionals.clinician2 = binding.editClinician2.updateContact(model.professionals.clinician2);
        model.professionals.emergencyCareService = binding.editEmergencyCare.updateContact(model.professionals.emergencyCareService);

        return model;
    }

    @Override
    protected void forceHideKeyboard() {
        // Skipped when detached. Each row hides the keyboard for all of its own fields.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            binding.editClinician1.forceHideKeyboard(imm);
            binding.editClinician2.forceHideKeyboard(imm);
            binding.editEmergencyCare.forceHideKeyboard(imm);
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProfessionalFragmentBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbarLayout.toolbar.setTitle(R.string.professionals);
        binding.infoText.setText(R.string.professionals_info);
        // Each row passes itself to selectContact so the chosen contact can go back to the row
        // that was tapped.
        binding.editClinician1.setOnContactsClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectContact(binding.editClinician1);
            }
        });
        binding.editClinician2.setOnContactsClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectContact(binding.editClinician2);
            }
        });
        binding.editEmergencyCare.setOnContactsClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectContact(binding.editEmergencyCare);
            }
        });
    }
}
