/*
 * Lets the user walk down a tree of relationship types and returns the chosen leaf to the
 * ask-for-help step. onCreate picks the list to show from the child arguments. Each tap either
 * opens another instance of this fragment one level deeper, carrying the tapped type as its super
 * type, or pops back to ASK_FOR_HELP with the final relationship string under
 * RELATIONSHIP_TYPE_ARG.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldatia.R;
import com.teldatia.databinding.FragmentToolbarRecyclerViewBinding;
import com.teldatia.relationships.add.RelationshipHelper;
import com.teldatia.relationships.add.RelationshipType;
import com.teldatia.relationships.add.RelationshipTypeAdapter;
import com.teldatia.util.dialog.RRDialogChildFragment;

import java.util.ArrayList;

public class ChooseRelationshipTypeFragment extends RRDialogChildFragment<SafetyPlanDialogType> {

    /**
     * Keys for the child arguments; RELATIONSHIP_TYPE_ARG is read and then removed by
     * AskForHelpFragment after the pop.
     */
    static final String RELATIONSHIP_TYPE_LIST_ARG = "relationship_type_list";
    static final String SUPER_TYPE_ARG = "super_type";
    static final String RELATIONSHIP_TYPE_ARG = "relationship_type";

    private FragmentToolbarRecyclerViewBinding binding;
    private RelationshipHelper mHelper;
    private ArrayList<RelationshipType> mRelationshipTypes;
    /**
     * Parent type when this instance shows a sublist; it stays null at the top level, which turns
     * off the other-to-parent substitution below.
     */
    private RelationshipType mSuperType;

    @Override
    public SafetyPlanDialogType getDialogType() {
        return SafetyPlanDialogType.CHOOSE_RELATIONSHIP_TYPE;
    }

    @Override
    public boolean shouldCache() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new RelationshipHelper(getContext());
        // Precedence: a super type wins over an explicit list, and with neither key the helper's
        // list is loaded with false. With no child arguments at all, mRelationshipTypes stays
        // null.
        if (getChildArguments() != null) {
            if (getChildArguments().containsKey(SUPER_TYPE_ARG)) {
                mSuperType = getChildArguments().getParcelable(SUPER_TYPE_ARG);
                mRelationshipTypes = mSuperType.subtypes;
            } else if (getChildArguments().containsKey(RELATIONSHIP_TYPE_LIST_ARG)) {
                mRelationshipTypes = getChildArguments().getParcelableArrayList(RELATIONSHIP_TYPE_LIST_ARG);
            } else {
                mRelationshipTypes = mHelper.getRelationshipTypes(false);
            }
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

        binding.toolbarLayout.toolbar.setTitle(R.string.choose);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(new RelationshipTypeAdapter(getContext(), mRelationshipTypes, new RelationshipTypeAdapter.RelationshipTypeChosenListener() {
            @Override
            public void onRelationshipTypeChosen(RelationshipType relationshipType) {
                // Example: tapping a type with subtypes pushes a new CHOOSE_RELATIONSHIP_TYPE
                // carrying it as SUPER_TYPE_ARG. Inside that sublist, a leaf the helper reports as
                // other returns the parent's relationship string instead of its own.
                if (relationshipType.subtypes.isEmpty()) {
                    String finalRelationship = relationshipType.relationship;
                    RelationshipHelper helper = new RelationshipHelper(getContext());
                    if (helper.isOther(relationshipType.relationship) && mSuperType != null) {
                        finalRelationship = mSuperType.relationship;
                    }

                    Bundle args = new Bundle();
                    args.putString(RELATIONSHIP_TYPE_ARG, finalRelationship);
                    getListener().popFragment(SafetyPlanDialogType.ASK_FOR_HELP, args);
                } else {
                    Bundle args = new Bundle();
                    args.putParcelable(SUPER_TYPE_ARG, relationshipType);
                    getListener().switchFragment(SafetyPlanDialogType.CHOOSE_RELATIONSHIP_TYPE, args);
                }
            }
        }));
    }
}
