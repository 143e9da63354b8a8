/*
 * Turns a text query, or a reverse request for a point, into a list of SearchLocation results.
 * fetchLocations uses the asynchronous Geocoder API on SDK 33 and up, and runs the blocking calls
 * on a new thread below that. Every path ends in deliver, including an unavailable geocoder, an
 * empty query or a failure. deliver converts the addresses, sorts them by distance and posts the
 * list to the listener on the main thread, so the listener never runs inside fetchLocations
 * itself.
 */
package com.teldatia.util.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teldatia.helpers.Distance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Looks up places with android.location.Geocoder. The query "." with a point is a reverse lookup
 * of that point. Results come back on the main thread, nearest to the given point first.
 */
public class LocationFetcher {
  /**
   * Caps name lookups; a reverse lookup asks for a single address.
   */
  private static final int MAX_RESULTS = 10;

  public interface OnLocationsFetchedListener {
    void onLocationsFetched(ArrayList<SearchLocation> locations);
  }

  private final Context mContext;
  private final OnLocationsFetchedListener mListener;
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());

  public LocationFetcher(Context context, OnLocationsFetchedListener listener) {
    mContext = context;
    mListener = listener;
  }

  public void fetchLocations(String query, SearchLocation near) {
    if (!Geocoder.isPresent() || TextUtils.isEmpty(query)) {
      deliver(null, near);
      return;
    }
    Geocoder geocoder = new Geocoder(mContext);
    // A reverse lookup needs a point, so "." without one is searched as a name.
    boolean reverse = ".".equals(query) && near != null;
    if (Build.VERSION.SDK_INT >= 33) {
      Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
        @Override
        public void onGeocode(List<Address> addresses) {
          deliver(addresses, near);
        }

        @Override
        public void onError(String errorMessage) {
          deliver(null, near);
        }
      };
      if (reverse) {
        geocoder.getFromLocation(near.latitude, near.longitude, 1, listener);
      } else {
        geocoder.getFromLocationName(query, MAX_RESULTS, listener);
      }
      return;
    }
    // Below SDK 33 these Geocoder calls block, so they run off the calling thread.
    new Thread(() -> {
      List<Address> addresses = null;
      try {
        addresses = reverse
            ? geocoder.getFromLocation(near.latitude, near.longitude, 1)
            : geocoder.getFromLocationName(query, MAX_RESULTS);
      } catch (Exception e) {
        // No results.
      }
      // Any exception leaves addresses null, which deliver turns into an empty list.
      deliver(addresses, near);
    }).start();
  }

  private void deliver(List<Address> addresses, SearchLocation near) {
    ArrayList<SearchLocation> locations = new ArrayList<>();
    if (addresses != null) {
      for (Address address : addresses) {
        // The title falls back to the first address line when the address has no feature name;
        // details always get that line.
        SearchLocation location = new SearchLocation(
            address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0),
            address.getLatitude(), address.getLongitude(), false);
        location.details = address.getAddressLine(0);
        locations.add(location);
      }
    }
    if (near != null) {
      // Sorts ascending by the int distance from near, and the sort is stable, so equal distances
      // keep the geocoder's order. Without near the geocoder's order stands.
      Collections.sort(locations, Comparator.comparingInt(l -> Distance.calculateDistanceInMeters(
          near.latitude, near.longitude, l.latitude, l.longitude)));
    }
    mMainHandler.post(() -> mListener.onLocationsFetched(locations));
  }
}
