/*
 * A boxed latitude and longitude compared by value. Objects.equals and Objects.hash accept nulls,
 * so two points missing the same coordinate are equal.
 */
package com.teldatia.jsonmapped.placesToAvoid;

import java.util.Objects;

public class Coordinates {
  public Double latitude;
  public Double longitude;

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Coordinates)) {
      return false;
    }
    Coordinates c = (Coordinates) o;
    return Objects.equals(latitude, c.latitude) && Objects.equals(longitude, c.longitude);
  }

  @Override
  public int hashCode() {
    return Objects.hash(latitude, longitude);
  }
}
