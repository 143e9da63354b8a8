/*
 * STAND-IN for the platform geocoder under Robolectric (not app code): see PlayServices.
 * Answers name look-ups and reverse look-ups from PlayServices.addresses.
 */
package com.teldatia.stubs.playservices;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class ShadowGeocoderStandIn {

  @Implementation
  protected static boolean isPresent() {
    return true;
  }

  @Implementation
  protected List<Address> getFromLocationName(String name, int max) {
    List<Address> found = new ArrayList<>();
    for (Address address : PlayServices.addresses) {
      if (address.getFeatureName().toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US)) && found.size() < max) {
        found.add(address);
      }
    }
    return found;
  }

  @Implementation
  protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
    listener.onGeocode(getFromLocationName(name, max));
  }

  /**
   * Ranks the stored addresses by flat degree distance and accepts any coordinates, while the
   * platform Geocoder throws IllegalArgumentException for latitude or longitude out of range.
   */
  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int max) {
    List<Address> sorted = new ArrayList<>(PlayServices.addresses);
    sorted.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
    return sorted.subList(0, Math.min(max, sorted.size()));
  }

  @Implementation
  protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
    listener.onGeocode(getFromLocation(latitude, longitude, max));
  }
}
