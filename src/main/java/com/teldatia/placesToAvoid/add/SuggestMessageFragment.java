/*
 * Shows the suggested messages passed in the child arguments as a divided list, and returns the
 * one the user taps. The choice goes back to the ADD_PLACE page in a bundle under the key
 * "message".
 */
package com.teldatia.placesToAvoid.add;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldatia.R;
import com.teldatia.databinding.FragmentToolbarRecyclerViewBinding;
import com.teldatia.logs.viewholders.HorizontalDividerItemDecoration;
import com.teldatia.util.adapter.OnStringItemChosenListener;
import com.teldatia.util.adapter.SimpleStringAdapter;
import com.teldatia.util.dialog.RRDialogChildFragment;

import java.util.ArrayList;

/**
 * Child page of the add-place dialog that reports its type as SUGGEST_MESSAGE.
 */
public class SuggestMessageFragment extends RRDialogChildFragment<AddPlaceParentDialogFragment.PlaceDialogType> {

    /**
     * Argument key under which the caller supplies the list of suggestions.
     */
    public static final String MESSAGES_ARG = "messages_arg";

    private FragmentToolbarRecyclerViewBinding binding;
    /**
     * Starts empty so the adapter still gets a list when the argument is absent.
     */
    private ArrayList<String> mMessages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getChildArguments().containsKey(MESSAGES_ARG)) {
            mMessages = getChildArguments().getStringArrayList(MESSAGES_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentToolbarRecyclerViewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping a row pops back at once, with no extra confirmation.
        binding.recyclerView.setAdapter(new SimpleStringAdapter(getContext(), mMessages, new OnStringItemChosenListener() {
            @Override
            public void onStringItemChosen(String selectedItem) {
                Bundle bundle = new Bundle();
                bundle.putString("message", selectedItem);
                getListener().popFragment(AddPlaceParentDialogFragment.PlaceDialogType.ADD_PLACE, bundle);
            }
        }));
        // A grey line is drawn between rows.
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.grey_line);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration(dividerDrawable));
    }

    @Override
    public AddPlaceParentDialogFragment.PlaceDialogType getDialogType() {
        return AddPlaceParentDialogFragment.PlaceDialogType.SUGGEST_MESSAGE;
    }
}
