/*
 * Reply holding a token and the invite's lookup id, read from invite_lookup_id.
 */
package com.teldatia.linking;

import org.codehaus.jackson.annotate.JsonProperty;

public class SupporterInviteResponse {
    public String token;
    @JsonProperty("invite_lookup_id")
    public String inviteLookupId;
}
