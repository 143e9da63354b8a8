/*
 * Base fragment for a list of one kind of finance item, using a FinancesViewModel shared across
 * the activity. onViewCreated wires the add button, lets the subclass build its UI, and then
 * observes the plan so that each change reaches onFinancialPlanChanged. Subclasses call setAdapter
 * to enable drag reordering and the toolbar actions, and call save with an edited plan, which
 * offers a retry dialog if saving fails.
 */
package com.teldatia.finances;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldatia.R;
import com.teldatia.databinding.FragmentFinanceItemListBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.finances.adapter.FinanceListAdapter;
import com.teldatia.jsonmapped.finances.FinancialPlan;
import com.teldatia.util.ButtonBottomSheetFragment;
import com.teldatia.util.LiveDataUtils;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.reorder.OnReorderEventListener;
import com.teldatia.util.reorder.ReorderHelper;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

/**
 * A list of one kind of finance item: add, edit or delete a row, drag to reorder and, where
 * sortable, sort. Every change saves the whole plan.
 */
public abstract class AbstractAddFinanceItemListFragment extends Fragment {

    /**
     * The host that shows the add and edit dialogs.
     */
    public interface OnFinanceListListener {
        /**
         * Implemented by the host activity, which onAttach casts the context to.
         */
        void showDialogFragment(DialogFragment fragment);
    }

    protected FinancesViewModel mViewModel;
    protected ReorderHelper mReorderHelper = new ReorderHelper();
    protected OnFinanceListListener mListener;
    protected FragmentFinanceItemListBinding binding;

    /**
     * Called from the add button.
     */
    protected abstract void add();

    protected abstract void delete(int position);

    /**
     * Called from the edit-or-delete sheet with the tapped row's position.
     */
    protected abstract void edit(Integer position);

    protected abstract void onFinancialPlanChanged(FinancialPlan plan);

    /**
     * Runs after the layout manager and add button are set and before the plan observer is
     * registered, so the adapter can exist before the first plan is delivered.
     */
    protected abstract void setupUI();

    /**
     * Returning false leaves the sort action out of the toolbar.
     */
    protected boolean isSortable() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnFinanceListListener.
        mListener = (OnFinanceListListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the finance fragments in it share one view model and its
        // plan.
        mViewModel = new ViewModelProvider(requireActivity(), new RecoveryPathViewModelFactory(requireActivity())).get(FinancesViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFinanceItemListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.addButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                add();
            }
        });
        setupUI();
        // The view lifecycle owner stops delivery once the view is destroyed, so no update reaches
        // a dead binding.
        mViewModel.getFinances().observe(getViewLifecycleOwner(), this::onFinancialPlanChanged);
    }

    /**
     * Wires the adapter to drag reordering and adds the reorder and, where sortable, sort actions to
     * the toolbar.
     */
    protected void setAdapter(FinanceListAdapter adapter, OnReorderEventListener listener) {
        mReorderHelper.setAdapter(adapter);
        mReorderHelper.attachRecyclerView(binding.recyclerView);
        mReorderHelper.setOnReorderEventListener(listener);
        // The reorder items are inflated first, and sort is appended after them.
        mReorderHelper.inflateMenuItems(binding.toolbarLayout.toolbar.getMenu(), new MenuInflater(requireContext()));
        if (isSortable()) {
            binding.toolbarLayout.toolbar.getMenu().add(Menu.NONE, R.id.sort_menu_item, Menu.NONE, R.string.sort).setOnMenuItemClickListener(item -> {
                listener.sort();
                return true;
            });
        }
        // Every item goes to the reorder helper, except sort, whose own listener runs first and
        // returns true to consume the click.
        binding.toolbarLayout.toolbar.setOnMenuItemClickListener(mReorderHelper::onOptionsItemSelected);
    }

    protected void showEditOrDelete(int position) {
        new ButtonBottomSheetFragment.Builder(getContext())
                .setButtonNames(new int[]{R.string.edit, R.string.delete})
                .setHasCancelButton(true)
                .setOnButtonClickedListener(which -> {
                    // Index 0 is the first button, edit; any other index deletes.
                    if (which == 0) {
                        edit(position);
                    } else {
                        delete(position);
                    }
                })
                .show();
    }

    /**
     * Saves the plan; a failure offers to retry the same plan.
     */
    protected void save(FinancialPlan plan) {
        // The one-shot observer is attached before the request starts so it catches this save's
        // result; retrying calls save again with the same plan and so registers a fresh observer.
        LiveDataUtils.observeOnce(getViewLifecycleOwner(), mViewModel.getSaveResult(), result -> {
            if (result == FinancesViewModel.RequestResult.FAILURE) {
                GenericNetworkFailureDialog.createDialog(getContext(), () -> save(plan)).show();
            }
        });
        mViewModel.saveFinances(plan);
    }
}
