/*
 * Shows the finances menu, a three-row list whose rows push the assets, bills or goals list
 * fragment over the screen. It also shows dialogs for those fragments through
 * OnFinanceListListener. The FinancesViewModel created here is scoped to this activity, so it is
 * the same instance the add/edit dialogs fetch with requireActivity(), and all of them share one
 * plan.
 */
package com.teldatia.finances;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.FragmentFinancesListBinding;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

/**
 * Finances in recovery: a menu of assets, monthly bills and goals; each opens its list. The
 * financial plan lives in the activity-scoped FinancesViewModel shared by the lists and dialogs.
 */
public class FinancesActivity extends RRNoDrawActivity implements AbstractAddFinanceItemListFragment.OnFinanceListListener {
    /**
     * Row order matters: showSection maps position 0 to assets, 1 to bills and any other position
     * to goals.
     */
    private static final int[] SECTIONS = {R.string.assets, R.string.monthly_bills, R.string.financial_goals};

    private FragmentFinancesListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentFinancesListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.finances_in_recovery));
        binding.description.setText(R.string.finances_info_text);
        binding.startOverButton.setVisibility(View.GONE);

        FinancesViewModel viewModel = new ViewModelProvider(this, new RecoveryPathViewModelFactory(this)).get(FinancesViewModel.class);
        // The spinner shows until the view model first emits a plan, and hides again on each later
        // emission.
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        viewModel.getFinances().observe(this, plan -> binding.throbber.throbber.setVisibility(View.GONE));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(SECTIONS[position]);
                // The holder's adapter position is read when the row is tapped, not captured at
                // bind time.
                holder.itemView.setOnClickListener(v -> showSection(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return SECTIONS.length;
            }
        });
    }

    private void showSection(int position) {
        Fragment fragment = position == 0 ? new AssetListFragment() : position == 1 ? new BillListFragment() : new GoalsListFragment();
        // The fragment is added over android.R.id.content rather than replacing it, and goes on
        // the back stack, so Back removes the list and shows this menu again.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showDialogFragment(DialogFragment fragment) {
        // The tag is the class's simple name, for example "AddEditBillFragment".
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }
}
