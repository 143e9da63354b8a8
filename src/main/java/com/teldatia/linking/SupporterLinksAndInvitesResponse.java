/*
 * One Jackson-mapped reply with the supporters, all supporter invites and the relationship
 * choices. Unknown keys are ignored.
 */
package com.teldatia.linking;

import com.teldatia.jsonmapped.relationships.Relationship;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/** Supporters, invites of both kinds and the relationship list, in one reply. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupporterLinksAndInvitesResponse {
    @JsonProperty("has_account_v2")
    public boolean hasAccountV2;
    public ArrayList<Supporter> supporters = new ArrayList<>();
    @JsonProperty("supporter_invites")
    public ArrayList<SupporterInvite> supporterInvites = new ArrayList<>();
    public ArrayList<Relationship> relationships = new ArrayList<>();
}
