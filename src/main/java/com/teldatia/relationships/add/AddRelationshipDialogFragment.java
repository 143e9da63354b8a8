/*
 * Hosts a multi-page dialog for adding, editing or deleting a relationship, swapping child pages
 * in one frame by page type. Each new page's arguments are a copy of the dialog's arguments with
 * the caller's extras merged on top, and pages that ask to be cached are reused on later visits.
 * Results arrive in onResult, which picks add, edit or delete by whether the dialog was opened
 * with a relationship to edit.
 */
package com.teldatia.relationships.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teldatia.R;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.util.dialog.RRDialogChildFragment;

import java.util.HashMap;

/**
 * Dialog that adds, edits or deletes a person or animal. Its pages get the dialog's arguments plus
 * their own; results go to the host activity's AddRelationshipListener.
 */
public class AddRelationshipDialogFragment extends DialogFragment
        implements RRDialogChildFragment.Listener<AddRelationshipDialogType> {

    /**
     * Only pages whose shouldCache returned true are kept here, so their arguments persist across
     * visits to the same type.
     */
    private final HashMap<AddRelationshipDialogType, RRDialogChildFragment<AddRelationshipDialogType>> mCache = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(requireContext());
        // The id lets the child-fragment transactions in switchFragment target this frame.
        frame.setId(R.id.fragment_container);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation; after recreation the child fragment manager restores the page
        // that was showing.
        if (savedInstanceState == null) {
            // dialog_type holds an ordinal; for example, 0 opens ADD_PERSON_OR_ANIMAL.
            switchFragment(AddRelationshipDialogType.fromInt(requireArguments().getInt("dialog_type")));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Full width and content height, applied on each start once the dialog window exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void switchFragment(AddRelationshipDialogType type) {
        switchFragment(type, null);
    }

    @Override
    public void switchFragment(AddRelationshipDialogType type, Bundle args) {
        RRDialogChildFragment<AddRelationshipDialogType> page = mCache.get(type);
        if (page == null) {
            page = newPage(type);
            // A copy, so page extras never enter the dialog's own Bundle; keys in args overwrite
            // dialog keys with the same name.
            Bundle pageArgs = new Bundle(requireArguments());
            if (args != null) pageArgs.putAll(args);
            page.setArguments(pageArgs);
            if (page.shouldCache()) mCache.put(type, page);
        } else if (args != null) {
            // A cached page keeps its Bundle, so new extras are merged into it; for example,
            // relationship_type returned by the type chooser lands in the reused form's arguments.
            page.getArguments().putAll(args);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
    }

    @Override
    public void popFragment(AddRelationshipDialogType type, Bundle result) {
        // Going back works the same as switching, with the result passed as extras.
        switchFragment(type, result);
    }

    @Override
    public void onResult(Bundle result) {
        // The host activity must implement AddRelationshipListener, or this cast throws
        // ClassCastException.
        AddRelationshipListener listener = (AddRelationshipListener) requireActivity();
        Relationship original = requireArguments().getParcelable("edit_relationship_arg");
        // A saved relationship is an add when the dialog had no edit_relationship_arg and an edit
        // otherwise; a delete is reported only for an existing relationship, and a result with
        // neither key does nothing.
        if (result.containsKey("save_relationship_arg")) {
            Relationship saved = result.getParcelable("save_relationship_arg");
            if (original == null) {
                listener.addNewRelationship(saved);
            } else {
                listener.editRelationship(original, saved);
            }
        } else if (result.getBoolean("delete_relationship_arg") && original != null) {
            listener.deleteRelationship(original);
        }
    }

    private static RRDialogChildFragment<AddRelationshipDialogType> newPage(AddRelationshipDialogType type) {
        switch (type) {
            case CHOOSE_RELATIONSHIP_TYPE:
                return new ChooseRelationshipTypeFragment();
            case BEACON_INFO:
                return new BeaconInfoFragment();
            // Any other type, including ADD_PERSON_OR_ANIMAL, gets the form page.
            default:
                return new AddPersonOrAnimalFragment();
        }
    }
}
