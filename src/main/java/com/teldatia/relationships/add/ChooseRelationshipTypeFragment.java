/*
 * Lists relationship types as rows and walks the user down the type tree one level per page, then
 * sends the chosen leaf type back to the form under the relationship-type key.
 */
package com.teldatia.relationships.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.util.dialog.RRDialogChildFragment;

import java.util.ArrayList;

/**
 * Page of the relationship dialog listing types: a super type (super_type), a given list
 * (relationship_type_list) or all. A leaf goes back to the form as relationship_type.
 */
public class ChooseRelationshipTypeFragment extends RRDialogChildFragment<AddRelationshipDialogType> {

    @Override
    public AddRelationshipDialogType getDialogType() {
        return AddRelationshipDialogType.CHOOSE_RELATIONSHIP_TYPE;
    }

    @Override
    public boolean shouldCache() {
        // Never reused, so each level is a fresh page built with its own super_type argument.
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelationshipHelper helper = new RelationshipHelper(getContext());
        RelationshipType superType = getChildArguments().getParcelable("super_type");
        // Source order: the subtypes of super_type if one was given, else relationship_type_list
        // if present, else the full top-level list including pets.
        ArrayList<RelationshipType> types = superType != null ? superType.subtypes
                : getChildArguments().containsKey("relationship_type_list")
                ? getChildArguments().<RelationshipType>getParcelableArrayList("relationship_type_list")
                : helper.getRelationshipTypes(true);

        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RelationshipTypeAdapter(getContext(), types, type -> {
            Bundle args = new Bundle();
            // A type with subtypes opens another page listing its children instead of returning.
            if (!type.subtypes.isEmpty()) {
                args.putParcelable("super_type", type);
                getListener().switchFragment(AddRelationshipDialogType.CHOOSE_RELATIONSHIP_TYPE, args);
                return;
            }
            // Choosing Other under a super type returns the super type: Family then Other sends
            // Family, while a top-level Other is sent as Other.
            boolean other = helper.isOther(type.relationship) && superType != null;
            args.putString(AddPersonOrAnimalFragment.RELATIONSHIP_TYPE_ARG, other ? superType.relationship : type.relationship);
            getListener().popFragment(AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL, args);
        }));
        return list;
    }
}
