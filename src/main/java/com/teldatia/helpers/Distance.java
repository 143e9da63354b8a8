/*
 * Holds a distance with its unit for display. Static helpers give haversine meters between two
 * points and convert whole meters to yards, kilometers and miles.
 */
package com.teldatia.helpers;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.teldatia.R;

/**
 * A distance in one unit, plus the conversions the app uses.
 */
public class Distance {
  public enum DistanceUnit { METER, YARD, KM, MILE }

  private static final double EARTH_RADIUS_METERS = 6371000;

  private final double mValue;
  private final DistanceUnit mUnit;

  public Distance(double value, DistanceUnit unit) {
    mValue = value;
    mUnit = unit;
  }

  /** Great-circle (haversine) distance, rounded to whole meters. */
  public static int calculateDistanceInMeters(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
        * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return (int) Math.round(2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a)));
  }

  public static int calculateDistanceInMeters(LatLng from, LatLng to) {
    return calculateDistanceInMeters(from.latitude, from.longitude, to.latitude, to.longitude);
  }

  public static int metersToYards(int meters) {
    // Example: 100 m × 1.0936133 = 109.36, which rounds to 109 yards.
    return (int) Math.round(meters * 1.0936133);
  }

  public static double metersToKm(int meters) {
    return meters / 1000.0;
  }

  public static double metersToMiles(int meters) {
    return meters / 1609.344;
  }

  public String getStr(Context ctx) {
    // Kilometers and miles pass the raw double to the format string; yards and meters are rounded
    // to a whole number first. METER is handled by default.
    switch (mUnit) {
      case KM:
        return ctx.getString(R.string.distance_km, mValue);
      case MILE:
        return ctx.getString(R.string.distance_miles, mValue);
      case YARD:
        return ctx.getString(R.string.distance_yards, Math.round(mValue));
      default:
        return ctx.getString(R.string.distance_meters, Math.round(mValue));
    }
  }
}
