package com.teldatia.jsonmapped;

import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The account's clinician links and pending invites, as the link endpoints reply them.
 */
public class LinkData {
    @JsonProperty("links")
    public ArrayList<JsonNode> links;
    @JsonProperty("link_invites")
    public ArrayList<LinkInvite> linkInvites;
}
