/*
 * Each public field is filled by Jackson from the JSON key in its annotation, and link_invites
 * becomes a list of LinkInvite objects.
 */
package com.teldatia.jsonmapped;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply of account_v2/login and account_v2/create.
 */
public class LoginResponse {
    @JsonProperty("long_lived_secret")
    public String longLivedSecret;
    /**
     * Primitive ints stay 0 when their key is missing from the reply.
     */
    @JsonProperty("account_v2_status")
    public int accountV2Status;
    @JsonProperty("email")
    public String email;
    @JsonProperty("patient_name")
    public String patientName;
    @JsonProperty("avatar_id")
    public int avatarId;
    @JsonProperty("link_invites")
    public ArrayList<LinkInvite> linkInvites;
}
