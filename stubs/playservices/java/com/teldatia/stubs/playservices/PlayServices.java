/*
 * STAND-IN for Google Play services under Robolectric (not app code). Play services does not run
 * on the host; the app keeps its real maps/location/geofencing calls and these Robolectric shadows
 * answer them from the values a test or the start hands in here. Register with
 * robolectric.properties: shadows=com.teldatia.stubs.playservices.ShadowSupportMapFragment,
 * com.teldatia.stubs.playservices.ShadowLocationServices,com.teldatia.stubs.playservices.ShadowGeocoderStandIn
 * and instrumentedPackages=com.google.android.gms.maps,com.google.android.gms.location
 */
package com.teldatia.stubs.playservices;

import android.app.PendingIntent;
import android.location.Address;
import android.location.Location;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.List;

/** The values the stand-in answers with, and what the app registered. */
public final class PlayServices {
  /** What getLastLocation() returns (null: no fix). */
  public static Location lastLocation;
  /** What the Geocoder finds: by name (case-insensitive substring) or nearest to a point. */
  public static final List<Address> addresses = new ArrayList<>();
  /** Geofences currently registered through GeofencingClient, and their PendingIntent. */
  public static final List<Geofence> geofences = new ArrayList<>();
  public static PendingIntent geofencePendingIntent;
  /** Every map handed to an OnMapReadyCallback, oldest first. */
  public static final List<StandInMap> maps = new ArrayList<>();

  private PlayServices() {
  }

  public static void reset() {
    lastLocation = null;
    addresses.clear();
    geofences.clear();
    geofencePendingIntent = null;
    maps.clear();
  }

  public static Location location(double latitude, double longitude) {
    Location location = new Location("stand-in");
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setTime(System.currentTimeMillis());
    return location;
  }

  public static Address address(String name, double latitude, double longitude) {
    Address address = new Address(java.util.Locale.US);
    address.setFeatureName(name);
    address.setAddressLine(0, name);
    address.setLatitude(latitude);
    address.setLongitude(longitude);
    return address;
  }

  public static StandInMap lastMap() {
    return maps.isEmpty() ? null : maps.get(maps.size() - 1);
  }
}
