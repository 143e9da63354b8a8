/*
 * Holds a title, optional details text and a latitude and longitude, with Parcelable support
 * coming from its base class.
 */
package com.teldatia.util.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.teldatia.jsonmapped.placesToAvoid.JsonParcelable;

/** A named point: a search result, the current location or the map centre. */
public class SearchLocation extends JsonParcelable {
  /**
   * Parcelable creator for this type, built by the base class's creator helper.
   */
  public static final Creator<SearchLocation> CREATOR = creator(SearchLocation.class);

  public String title;
  public String details;
  public double latitude;
  public double longitude;

  public SearchLocation() {
  }

  /**
   * details stays null here; callers such as LocationFetcher.deliver set it afterwards.
   */
  public SearchLocation(String title, double latitude, double longitude, boolean hasDetails) {
    this.title = title;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * Locations built from a bare point have a null title.
   */
  public SearchLocation(LatLng latLng) {
    this(null, latLng.latitude, latLng.longitude, false);
  }

  public SearchLocation(Location location) {
    this(null, location.getLatitude(), location.getLongitude(), false);
  }
}
