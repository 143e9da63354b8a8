/*
 * Full-screen dialog that adds or edits one money entry in the financial plan held by the
 * activity-scoped FinancesViewModel. onCreate reads the optional edit index and fetches the view
 * model, and onViewCreated fills the fields once the plan arrives. Done validates the input,
 * writes the name and amount into the plan's list in place, then saves the whole plan and waits
 * for one save result. AddEditBillFragment overrides only entries() and title(), so the same flow
 * edits its list.
 */
package com.teldatia.finances;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.R;
import com.teldatia.databinding.FragmentAddEditItemBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.finances.FinancialPlan;
import com.teldatia.jsonmapped.finances.MoneyEntry;
import com.teldatia.util.LiveDataUtils;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

import java.util.ArrayList;

/**
 * Full-screen dialog that adds an asset, or edits the one at the "edit_index" argument, and saves
 * the plan the way AddEditGoalFragment does.
 */
public class AddEditAssetFragment extends DialogFragment {
    protected FinancesViewModel mViewModel;
    protected FinancialPlan mFinancialPlan;
    protected FragmentAddEditItemBinding binding;
    /**
     * Null in add mode. It is set only when the arguments hold the edit-index key, so index 0
     * still means edit.
     */
    private Integer mEditIndex;

    /**
     * Creates the list on first use so callers get a list rather than null; the list returned is
     * the plan's own, so changing it changes the plan.
     */
    protected ArrayList<MoneyEntry> entries(FinancialPlan plan) {
        if (plan.assets == null) {
            plan.assets = new ArrayList<>();
        }
        return plan.assets;
    }

    protected int title() {
        return mEditIndex != null ? R.string.edit_asset : R.string.add_asset;
    }

    protected boolean isEdit() {
        return mEditIndex != null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is checked first because getInt returns 0 for a missing key, which would turn an
        // add into an edit of the first entry.
        if (getArguments() != null && getArguments().containsKey(AddEditGoalFragment.EDIT_INDEX)) {
            mEditIndex = getArguments().getInt(AddEditGoalFragment.EDIT_INDEX);
        }
        // The view model is scoped to the activity, not this fragment, so the dialog sees the same
        // plan as the screen that opened it.
        mViewModel = new ViewModelProvider(requireActivity(), new RecoveryPathViewModelFactory(requireActivity())).get(FinancesViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogFullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAddEditItemBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbarLayout.toolbar.setTitle(title());
        mViewModel.getFinances().observe(getViewLifecycleOwner(), plan -> {
            mFinancialPlan = plan;
            // The size check skips filling when the index is past the end, for example index 3 in
            // a two-entry list; save then adds a new entry.
            if (isEdit() && entries(plan).size() > mEditIndex) {
                MoneyEntry entry = entries(plan).get(mEditIndex);
                binding.desc.setText(entry.name);
                binding.amount.setText(entry.value == null ? "" : String.valueOf(entry.value));
            }
        });
        binding.doneButton.setOnClickListener(v -> {
            if (validate()) {
                save();
            }
        });
    }

    private boolean validate() {
        // Only the name is required; a blank amount passes and is saved as null.
        if (TextUtils.isEmpty(binding.desc.getText())) {
            new AlertDialog.Builder(getContext()).setMessage(R.string.name_cannot_be_empty).setPositiveButton(R.string.ok, null).show();
            return false;
        }
        return true;
    }

    /**
     * An empty amount leaves the value unset.
     */
    private Integer parseAmount() {
        try {
            // Any text Integer.valueOf rejects, such as "12.5" or "1,000", also yields null.
            return Integer.valueOf(binding.amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void save() {
        ArrayList<MoneyEntry> list = entries(mFinancialPlan);
        // An edit reuses the existing object so its other fields are kept; an out-of-range index
        // falls back to a new entry.
        MoneyEntry entry = isEdit() && list.size() > mEditIndex ? list.get(mEditIndex) : new MoneyEntry();
        entry.name = binding.desc.getText().toString().trim();
        entry.value = parseAmount();
        // An edited entry is already in the list, so contains keeps it from being appended a
        // second time.
        if (!list.contains(entry)) {
            list.add(entry);
        }
        saveFinances();
    }

    private void saveFinances() {
        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);
        // The one-shot observer is registered before the request so the result is not missed; the
        // throbber stays up until the result arrives.
        LiveDataUtils.observeOnce(getViewLifecycleOwner(), mViewModel.getSaveResult(), result -> {
            binding.throbberLayout.throbber.setVisibility(View.GONE);
            if (result == FinancesViewModel.RequestResult.SUCCESS) {
                dismiss();
            } else {
                // Retry reruns this method, which registers a new observer and sends the same
                // modified plan again.
                GenericNetworkFailureDialog.createDialog(getContext(), this::saveFinances).show();
            }
        });
        mViewModel.saveFinances(mFinancialPlan);
    }
}
