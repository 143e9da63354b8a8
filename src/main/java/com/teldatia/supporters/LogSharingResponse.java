package com.teldatia.supporters;

import com.teldatia.jsonmapped.LinkedSupporter;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/** Reply of recovery_path/get_log_sharing: the linked supporters and, per log, who it is shared with. */
public class LogSharingResponse {
    public ArrayList<LinkedSupporter> supporters = new ArrayList<>();
    public ArrayList<SharedLog> shared = new ArrayList<>();

    public static class SharedLog {
        @JsonProperty("model_type")
        public int modelType;
        @JsonProperty("rr_id")
        public int rrId;
        @JsonProperty("supporter_ids")
        public ArrayList<Integer> supporterIds = new ArrayList<>();
    }
}
