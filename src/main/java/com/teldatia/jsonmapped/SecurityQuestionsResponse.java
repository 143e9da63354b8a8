/*
 * Reply holding the security question texts as a plain string list.
 */
package com.teldatia.jsonmapped;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class SecurityQuestionsResponse {
    @JsonProperty("questions")
    public ArrayList<String> questions;
}
