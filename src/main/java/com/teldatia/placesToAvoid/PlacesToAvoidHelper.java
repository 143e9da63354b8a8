/*
 * Static helpers for places to avoid: the ordered action ids with their labels, a label lookup,
 * and the bounding box around a circle on the map.
 */
package com.teldatia.placesToAvoid;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teldatia.R;

import java.util.LinkedHashMap;

public class PlacesToAvoidHelper {
  /**
   * Approximate length of one degree of latitude in metres.
   */
  private static final double METERS_PER_DEGREE = 111320;

  /** The actions a place can ask for, in display order: id to label. */
  public static final LinkedHashMap<String, Integer> ACTIONS = new LinkedHashMap<String, Integer>() {{
    put("ask_why_near", R.string.action_ask_why_near);
    put("show_message", R.string.action_show_message);
    put("show_safety_plan", R.string.action_show_safety_plan);
    put("send_beacon", R.string.action_send_beacon);
  }};

  public static @StringRes int getShortStringResForActionId(String actionId) {
    Integer res = ACTIONS.get(actionId);
    // Unknown ids get the generic action_unknown label instead of failing.
    return res == null ? R.string.action_unknown : res;
  }

  public static LatLngBounds getLatLngBounds(Circle circle) {
    return getLatLngBounds(circle.getCenter(), circle.getRadius());
  }

  /** The square around the circle: centre plus or minus the radius. */
  public static LatLngBounds getLatLngBounds(LatLng center, double radiusMeters) {
    // Longitude degrees scale with 1/cos(latitude): a 1113.2 m radius gives dLat 0.01, and at
    // latitude 60 (cos 0.5) dLng is 0.02.
    double dLat = radiusMeters / METERS_PER_DEGREE;
    double dLng = radiusMeters / (METERS_PER_DEGREE * Math.cos(Math.toRadians(center.latitude)));
    return new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng),
        new LatLng(center.latitude + dLat, center.longitude + dLng));
  }
}
