/*
 * A place to stay away from, parcelled as JSON through JsonParcelable. equals and hashCode compare
 * all six data fields and use Coordinates' value equality, so two instances read from the same
 * JSON are equal. The string fields and actionIds start with empty values, so missing keys leave
 * them empty rather than null; coordinates and distanceInMeters stay null.
 */
package com.teldatia.jsonmapped.placesToAvoid;

import java.util.ArrayList;
import java.util.Objects;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A place the user wants to stay away from. The name is also the geofence id.
 */
public class PlaceToAvoid extends JsonParcelable {
  public static final Creator<PlaceToAvoid> CREATOR = creator(PlaceToAvoid.class);

  public String name = "";
  @JsonProperty("map_location_description")
  public String mapLocationDescription = "";
  public Coordinates coordinates;
  @JsonProperty("distance_in_meters")
  public Integer distanceInMeters;
  @JsonProperty("tell_yourself_message")
  public String tellYourselfMessage = "";
  @JsonProperty("action_ids")
  public ArrayList<String> actionIds = new ArrayList<>();

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PlaceToAvoid)) {
      return false;
    }
    PlaceToAvoid p = (PlaceToAvoid) o;
    return Objects.equals(name, p.name)
        && Objects.equals(mapLocationDescription, p.mapLocationDescription)
        && Objects.equals(coordinates, p.coordinates)
        && Objects.equals(distanceInMeters, p.distanceInMeters)
        && Objects.equals(tellYourselfMessage, p.tellYourselfMessage)
        && Objects.equals(actionIds, p.actionIds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, mapLocationDescription, coordinates, distanceInMeters,
        tellYourselfMessage, actionIds);
  }
}
