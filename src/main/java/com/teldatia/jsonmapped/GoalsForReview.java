/*
 * Goals to review, kept as raw JSON nodes, plus info HTML and a save_uuid string.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;

public class GoalsForReview {
    public JsonNode[] goals;
    @JsonProperty("info_html")
    public String infoHtml;
    @JsonProperty("save_uuid")
    public String saveUuid;
}
