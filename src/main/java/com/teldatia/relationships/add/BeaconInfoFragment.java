/*
 * Information page shown inside the add-relationship dialog, inflated from a view binding. Its
 * only action is the Done button, which asks the hosting dialog to return to the person-or-animal
 * form.
 */
package com.teldatia.relationships.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.teldatia.databinding.ActivityBeaconInfoViewControllerBinding;
import com.teldatia.util.dialog.RRDialogChildFragment;

/** Page of the relationship dialog explaining beacon alerts; Done goes back to the form. */
public class BeaconInfoFragment extends RRDialogChildFragment<AddRelationshipDialogType> {

    @Override
    public AddRelationshipDialogType getDialogType() {
        return AddRelationshipDialogType.BEACON_INFO;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityBeaconInfoViewControllerBinding binding = ActivityBeaconInfoViewControllerBinding.inflate(inflater, container, false);
        // The result Bundle is empty, so nothing is merged into the form's arguments and a cached
        // form shows as it was left.
        binding.doneButton.setOnClickListener(v ->
                getListener().popFragment(AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL, new Bundle()));
        return binding.getRoot();
    }
}
