/*
 * A support program's ref, name and color; JsonParcelable parcels all three as one JSON string.
 */
package com.teldatia.jsonmapped.meetingFinder;

import com.teldatia.jsonmapped.placesToAvoid.JsonParcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class SupportProgramType extends JsonParcelable {
  public static final Creator<SupportProgramType> CREATOR = creator(SupportProgramType.class);

  public String ref;
  @JsonProperty("color_hex")
  public String colorHex;
  public String name;
}
