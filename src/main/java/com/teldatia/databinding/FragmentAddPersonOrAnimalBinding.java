/*
 * Inflates R.layout.fragment_add_person_or_animal, or wraps an existing root, and resolves the
 * screen's child views into public final fields during construction. Both inflate overloads end in
 * bind, bind calls the private constructor, and the constructor runs each lookup through find. An
 * instance therefore either exists with every field non-null or is never created. The toolbar
 * child is wrapped in its own ToolbarBinding rather than held as a plain view.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.teldatia.R;
import com.teldatia.util.SegmentedYesNo;

/** Views of layout fragment_add_person_or_animal. */
public final class FragmentAddPersonOrAnimalBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull public final ToolbarBinding toolbarLayout;
  @NonNull public final RecyclerView relationshipList;
  @NonNull public final ScrollView scrollView;
  @NonNull public final EditText name;
  @NonNull public final TextView relationshipText;
  @NonNull public final Button modifyRelationshipButton;
  @NonNull public final TextView positiveInfluenceText;
  @NonNull public final RadioGroup influenceSelector;
  @NonNull public final SegmentedYesNo visibleSelector;
  @NonNull public final ImageView hiddenIcon;
  @NonNull public final LinearLayout beaconAlertLayout;
  @NonNull public final ImageButton sudsInfoButton;
  @NonNull public final SegmentedYesNo beaconAlertSelector;
  @NonNull public final LinearLayout phoneLayout;
  @NonNull public final EditText mobilePhoneNumber;
  @NonNull public final Button contactsButton;
  @NonNull public final Button doneButton;

  /**
   * Lookups run in field order, and the first id that find cannot resolve aborts construction with
   * NullPointerException, so later fields are never reached. Each field's declared type fixes the
   * generic type of find. A view with the right id but the wrong class therefore fails here with
   * ClassCastException.
   */
  private FragmentAddPersonOrAnimalBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The view found under R.id.toolbar_layout becomes the root of a nested ToolbarBinding.
    toolbarLayout = ToolbarBinding.bind(find(rootView, R.id.toolbar_layout));
    relationshipList = find(rootView, R.id.relationshipList);
    scrollView = find(rootView, R.id.scrollView);
    name = find(rootView, R.id.name);
    relationshipText = find(rootView, R.id.relationshipText);
    modifyRelationshipButton = find(rootView, R.id.modifyRelationshipButton);
    positiveInfluenceText = find(rootView, R.id.positiveInfluenceText);
    influenceSelector = find(rootView, R.id.influenceSelector);
    visibleSelector = find(rootView, R.id.visibleSelector);
    hiddenIcon = find(rootView, R.id.hiddenIcon);
    beaconAlertLayout = find(rootView, R.id.beaconAlertLayout);
    sudsInfoButton = find(rootView, R.id.sudsInfoButton);
    beaconAlertSelector = find(rootView, R.id.beaconAlertSelector);
    phoneLayout = find(rootView, R.id.phoneLayout);
    mobilePhoneNumber = find(rootView, R.id.mobilePhoneNumber);
    contactsButton = find(rootView, R.id.contactsButton);
    doneButton = find(rootView, R.id.doneButton);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPersonOrAnimalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPersonOrAnimalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout params. It also makes
    // inflate return the inflated root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_add_person_or_animal, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPersonOrAnimalBinding bind(@NonNull View rootView) {
    return new FragmentAddPersonOrAnimalBinding(rootView);
  }

  /**
   * Searches root and its descendants for id and returns the match typed as whatever the caller
   * assigns it to. On a miss the exception message carries the id's resource name, so the missing
   * view is reported by name rather than as a bare number.
   */
  private static <T extends View> T find(View root, int id) {
    T v = root.findViewById(id);
    if (v == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return v;
  }
}
