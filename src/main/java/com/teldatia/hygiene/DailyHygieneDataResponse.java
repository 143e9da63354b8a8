/*
 * Wraps the hygiene data found under the reply's "daily_hygiene_data" key.
 */
package com.teldatia.hygiene;

import org.codehaus.jackson.annotate.JsonProperty;

public class DailyHygieneDataResponse {
    @JsonProperty("daily_hygiene_data")
    public DailyHygieneData dailyHygieneData;
}
