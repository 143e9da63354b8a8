/*
 * Callbacks the list sends to its host: edit one place, save a new order, or add a place.
 */
package com.teldatia.placesToAvoid;

import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;

import java.util.ArrayList;

/** Implemented by the host of PlacesToAvoidListFragment. */
public interface PlacesToAvoidEventListener {
  void editPlace(PlaceToAvoid placeToAvoid);

  void savePlacesOrder(ArrayList<PlaceToAvoid> sortedPlacesToAvoid);

  void addPlace();
}
