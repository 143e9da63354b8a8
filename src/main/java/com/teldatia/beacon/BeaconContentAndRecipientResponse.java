/*
 * Holds a JSON reply with recipient relationships and distress option texts, the latter read from
 * the "distress_options" key.
 */
package com.teldatia.beacon;

import com.teldatia.jsonmapped.relationships.Relationship;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

public class BeaconContentAndRecipientResponse {
    public ArrayList<Relationship> recipients = new ArrayList<>();
    @JsonProperty("distress_options")
    public ArrayList<String> distressOptions = new ArrayList<>();
}
