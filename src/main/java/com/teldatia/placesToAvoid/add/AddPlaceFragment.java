/*
 * Page of the add-place dialog for creating or editing a place to avoid; a place under
 * EDIT_PLACE_ARG in the child arguments selects editing. onCreate seeds the coordinates,
 * description and distance step from that place, and onViewCreated fills the form and wires its
 * buttons. Other pages, such as location and message picking, return their results through
 * applyChildResult. The distance step and the coordinates drive showLocation, which redraws the
 * map marker and the radius circle. done validates the form, builds a new PlaceToAvoid, and finish
 * hands it (or a delete request) to the parent and then dismisses the dialog.
 */
package com.teldatia.placesToAvoid.add;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.databinding.FragmentAddPlaceBinding;
import com.teldatia.helpers.Distance;
import com.teldatia.jsonmapped.placesToAvoid.Coordinates;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.placesToAvoid.PlacesManager;
import com.teldatia.placesToAvoid.PlacesToAvoidHelper;
import com.teldatia.util.dialog.RRDialogChildFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * The ADD_PLACE page: name (unique, it is the geofence id), what to tell yourself, distance,
 * actions and location. Done hands the place to the parent dialog.
 */
public class AddPlaceFragment extends RRDialogChildFragment<AddPlaceParentDialogFragment.PlaceDialogType> {
  /**
   * Selectable radii in metres; mDistanceIndex always points into this array, and the default
   * index 2 is 150 m.
   */
  private static final int[] DISTANCES_METERS = {50, 100, 150, 200, 300, 400, 500, 750, 1000, 1500, 2000};
  private static final int DEFAULT_DISTANCE_INDEX = 2;
  private static final int MAX_NAME_LENGTH = 100;
  private static final float MAP_ZOOM = 14f;

  private FragmentAddPlaceBinding binding;
  /**
   * Non-null only when editing; it also selects the title, the delete menu and the name check.
   */
  private PlaceToAvoid mOriginalPlace;
  private Coordinates mCoordinates;
  private String mLocationDescription;
  private int mDistanceIndex = DEFAULT_DISTANCE_INDEX;
  private SupportMapFragment mMapFragment;

  @Override
  public AddPlaceParentDialogFragment.PlaceDialogType getDialogType() {
    return AddPlaceParentDialogFragment.PlaceDialogType.ADD_PLACE;
  }

  /**
   * Assumes the parent fragment is an AddPlaceParentDialogFragment; any other parent throws
   * ClassCastException.
   */
  private PlacesManager getPlacesManager() {
    return ((AddPlaceParentDialogFragment) getParentFragment()).getPlacesManager();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mOriginalPlace = getChildArguments().getParcelable(AddPlaceParentDialogFragment.EDIT_PLACE_ARG);
    if (mOriginalPlace != null) {
      mCoordinates = mOriginalPlace.coordinates;
      mLocationDescription = mOriginalPlace.mapLocationDescription;
      // Picks the largest step not above the stored distance: 600 m gives index 6 (500 m), while
      // 40 m or a null distance leaves the default.
      for (int i = 0; i < DISTANCES_METERS.length; i++) {
        if (mOriginalPlace.distanceInMeters != null && DISTANCES_METERS[i] <= mOriginalPlace.distanceInMeters) {
          mDistanceIndex = i;
        }
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentAddPlaceBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.toolbarLayout.toolbar.setTitle(mOriginalPlace == null ? R.string.add_place : R.string.edit_place);
    if (mOriginalPlace != null) {
      binding.toolbarLayout.toolbar.inflateMenu(R.menu.delete_menu);
      // Delete asks for confirmation, then finishes with a null place and the delete flag set.
      binding.toolbarLayout.toolbar.setOnMenuItemClickListener(item -> {
        new AlertDialog.Builder(getContext())
            .setMessage(getString(R.string.delete_place_x, mOriginalPlace.name))
            .setPositiveButton(R.string.delete, (d, w) -> finish(null, true))
            .setNegativeButton(R.string.cancel, null)
            .show();
        return true;
      });
      binding.editName.setText(mOriginalPlace.name);
      binding.editMessage.setText(mOriginalPlace.tellYourselfMessage);
    }
    binding.editName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)});

    // Checkboxes follow ACTIONS order, are keyed by action id, and are pre-checked from the edited
    // place's actionIds.
    for (Map.Entry<String, Integer> action : PlacesToAvoidHelper.ACTIONS.entrySet()) {
      binding.checkboxContainer.addCheckbox(action.getKey(), getString(action.getValue()),
          mOriginalPlace != null && mOriginalPlace.actionIds.contains(action.getKey()));
    }

    binding.addDistanceButton.setOnClickListener(v -> setDistanceIndex(mDistanceIndex + 1));
    binding.subDistanceButton.setOnClickListener(v -> setDistanceIndex(mDistanceIndex - 1));
    // Applies the starting step to the label and the map before any tap.
    setDistanceIndex(mDistanceIndex);

    ArrayList<String> history = getPlacesManager().getHistoryMessages();
    // History is read once when the view is made, and its button is hidden when the list is empty;
    // suggestions are fetched again on every tap.
    binding.pickHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    binding.pickHistory.setOnClickListener(v -> pickMessage(history));
    binding.pickSuggestion.setOnClickListener(v -> pickMessage(getPlacesManager().getSuggestMessages()));
    binding.setLocationButton.setOnClickListener(
        v -> getListener().switchFragment(AddPlaceParentDialogFragment.PlaceDialogType.SET_LOCATION));
    binding.doneButton.setOnClickListener(v -> done());
    showLocation();
  }

  private void pickMessage(ArrayList<String> messages) {
    Bundle args = new Bundle();
    args.putStringArrayList(SuggestMessageFragment.MESSAGES_ARG, messages);
    getListener().switchFragment(AddPlaceParentDialogFragment.PlaceDialogType.SUGGEST_MESSAGE, args);
  }

  /** Takes what a page returned through popFragment: a location or a message. */
  void applyChildResult() {
    Bundle args = getChildArguments();
    PlaceToAvoid location = args.getParcelable("location_info_arg");
    if (location != null) {
      mCoordinates = location.coordinates;
      mLocationDescription = location.mapLocationDescription;
      showLocation();
    }
    if (args.containsKey("message")) {
      binding.editMessage.setText(args.getString("message"));
    }
    // Both keys are removed after use so a later call does not apply the same result twice.
    args.remove("location_info_arg");
    args.remove("message");
  }

  private void setDistanceIndex(int index) {
    // Clamps to the array: 11 becomes 10 (2000 m) and -1 becomes 0 (50 m), so the plus and minus
    // buttons stop at the ends.
    mDistanceIndex = Math.max(0, Math.min(DISTANCES_METERS.length - 1, index));
    int meters = DISTANCES_METERS[mDistanceIndex];
    // The label shows metres, or for non-metric users the same radius converted to yards.
    binding.distanceText.setText(Application.useMetricUnits()
        ? new Distance(meters, Distance.DistanceUnit.METER).getStr(getContext())
        : new Distance(Distance.metersToYards(meters), Distance.DistanceUnit.YARD).getStr(getContext()));
    // Redraws the map circle so it follows the new radius.
    showLocation();
  }

  private void showLocation() {
    // Without coordinates the map is hidden and nothing is drawn.
    if (mCoordinates == null) {
      binding.mapHolder.setVisibility(View.GONE);
      return;
    }
    binding.mapHolder.setVisibility(View.VISIBLE);
    binding.mapDescription.setText(mLocationDescription);
    // The map fragment is created and attached once, then reused for each redraw.
    if (mMapFragment == null) {
      mMapFragment = SupportMapFragment.newInstance();
      getChildFragmentManager().beginTransaction().replace(R.id.map_fragment, mMapFragment).commit();
    }
    LatLng latLng = new LatLng(mCoordinates.latitude, mCoordinates.longitude);
    // The radius is read now, so the async callback draws the step that was current at this call.
    int radius = DISTANCES_METERS[mDistanceIndex];
    mMapFragment.getMapAsync(map -> {
      // Clearing first removes the previous marker and circle before the new ones are added.
      map.clear();
      map.addMarker(new MarkerOptions().position(latLng).title(mLocationDescription));
      map.addCircle(new CircleOptions().center(latLng).radius(radius)
          .strokeColor(getResources().getColor(R.color.red))
          .fillColor(getResources().getColor(R.color.translucent_red)));
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM));
    });
  }

  private void done() {
    String name = binding.editName.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      binding.editName.setError(getString(R.string.please_enter_a_name));
      return;
    }
    // The name must not be one of those getExistingNames returns for this original place, which is
    // null when adding.
    if (getPlacesManager().getExistingNames(mOriginalPlace).contains(name)) {
      binding.editName.setError(getString(R.string.place_name_already_used));
      return;
    }
    if (mCoordinates == null) {
      new AlertDialog.Builder(getContext())
          .setMessage(R.string.please_set_a_location)
          .setPositiveButton(R.string.ok, null)
          .show();
      return;
    }
    PlaceToAvoid place = new PlaceToAvoid();
    place.name = name;
    place.tellYourselfMessage = binding.editMessage.getText().toString().trim();
    // A missing description is stored as an empty string.
    place.mapLocationDescription = mLocationDescription == null ? "" : mLocationDescription;
    place.coordinates = mCoordinates;
    place.distanceInMeters = DISTANCES_METERS[mDistanceIndex];
    place.actionIds = binding.checkboxContainer.getCheckedIds();
    // A fresh object is returned; this method never modifies the original, and the stored distance
    // is the chosen step.
    finish(place, false);
  }

  private void finish(PlaceToAvoid place, boolean delete) {
    Bundle result = new Bundle();
    result.putParcelable(AddPlaceParentDialogFragment.PLACE_RESULT, place);
    result.putBoolean(AddPlaceParentDialogFragment.DELETE_RESULT, delete);
    // onResult receives the place (null on delete) and the delete flag before the dialog is
    // dismissed.
    getListener().onResult(result);
    getListener().dismiss();
  }
}
