/*
 * Wraps a stored geofence enter or exit record and reads the nested "data" object. An exit finds
 * its matching enter by scanning all stored region events for the latest enter with the same
 * region id at or before a given time. The distance from the region centre to the device's
 * position feeds the detail text, in metres or yards depending on the app's unit setting.
 */
package com.teldatia.db;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.helpers.Distance;

import java.util.Collections;
import java.util.Date;

import org.codehaus.jackson.JsonNode;

/**
 * A geofence enter or exit. Attributes are the body the app posts: is_enter, has_place_data and
 * "data" (region_id, region_center_latitude/longitude, region_radius, location_latitude/longitude,
 * local_time, local_date).
 */
public class PlacesToAvoidRegionEvent extends BaseModel {
  /**
   * Kept so the instance getEnterEvent can run the static search with the same database and key.
   */
  private final DB mDb;
  private final String mKey;

  public PlacesToAvoidRegionEvent(DB db, String key, int rrId) {
    super(db, key, rrId);
    mDb = db;
    mKey = key;
  }

  public PlacesToAvoidRegionEvent(DB db, String key, int rrId, int modelType, Date localtime) {
    super(db, key, rrId, modelType, localtime);
    mDb = db;
    mKey = key;
  }

  /** The latest enter event for this region at or before the given time, or null. */
  public static PlacesToAvoidRegionEvent getEnterEvent(DB db, String key, Date before, String regionId) {
    PlacesToAvoidRegionEvent found = null;
    for (BaseModel model : BaseModel.models(db, 0, Integer.MAX_VALUE, null, key,
        Collections.singletonList(ModelType.PLACES_TO_AVOID_REGION_EVENT))) {
      // Each row is rebuilt as this type by rrId so its region-event attributes can be read.
      PlacesToAvoidRegionEvent event = new PlacesToAvoidRegionEvent(db, key, model.rrId());
      // A null regionId matches nothing. The time bound is inclusive, so an event exactly at
      // before is kept; among matches the later localtime wins, and on a tie the first one seen
      // stays.
      if (event.isEnterEvent() && regionId != null && regionId.equals(event.regionId())
          && (before == null || !event.localtime().after(before))
          && (found == null || event.localtime().after(found.localtime()))) {
        found = event;
      }
    }
    return found;
  }

  public PlacesToAvoidRegionEvent getEnterEvent() {
    // An enter event is its own enter event; an exit searches up to its own time and may get null.
    return isEnterEvent() ? this : getEnterEvent(mDb, mKey, localtime(), regionId());
  }

  private JsonNode data(String name) {
    JsonNode data = attr("data");
    JsonNode value = data == null ? null : data.get(name);
    // Missing data object, missing key and JSON null all return null, which the typed getters pass
    // on as null.
    return value == null || value.isNull() ? null : value;
  }

  public boolean isEnterEvent() {
    return boolAttr("is_enter", false);
  }

  public String regionId() {
    JsonNode value = data("region_id");
    return value == null ? null : value.asText();
  }

  public Float regionCenterLatitude() {
    JsonNode value = data("region_center_latitude");
    return value == null ? null : (float) value.asDouble();
  }

  public Float regionCenterLongitude() {
    JsonNode value = data("region_center_longitude");
    return value == null ? null : (float) value.asDouble();
  }

  public Integer regionRadiusMeters() {
    JsonNode value = data("region_radius");
    return value == null ? null : value.asInt();
  }

  /** Distance from the region centre to where the device was, in local short units. */
  public Distance locationDistance() {
    JsonNode lat = data("location_latitude");
    JsonNode lng = data("location_longitude");
    // Stays 0 when any coordinate is missing, so the detail then shows a zero distance.
    int meters = 0;
    if (lat != null && lng != null && regionCenterLatitude() != null && regionCenterLongitude() != null) {
      meters = Distance.calculateDistanceInMeters(lat.asDouble(), lng.asDouble(),
          regionCenterLatitude(), regionCenterLongitude());
    }
    return Application.useMetricUnits()
        ? new Distance(meters, Distance.DistanceUnit.METER)
        : new Distance(Distance.metersToYards(meters), Distance.DistanceUnit.YARD);
  }

  public CharSequence formattedDetail(Context ctx) {
    return ctx.getString(isEnterEvent() ? R.string.entered_region_detail : R.string.exited_region_detail,
        regionId(), locationDistance().getStr(ctx));
  }
}
