package com.teldatia.placesToAvoid.add;

import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;

/** Implemented by the activity that shows AddPlaceParentDialogFragment; receives its result. */
public interface AddPlacesToAvoidListener {
  void addNewPlace(PlaceToAvoid placeToAvoid);

  void editPlace(PlaceToAvoid oldPlaceToAvoid, PlaceToAvoid newPlaceToAvoid);

  void deletePlace(PlaceToAvoid placeToAvoid);
}
