/*
 * Reads and writes which logs are shared with which linked supporters through recovery_path server
 * actions. It builds each request body from model identifiers with logsJson(). The time of the
 * last shared-log review is kept in conf as milliseconds and also sent to the server.
 */
package com.teldatia.supporters;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.LinkedSupporter;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.DateHelper;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Which logs are shared with which linked supporters, kept on the server. */
public class SupporterHelper {
    /**
     * Holds epoch milliseconds; 0 or absent means never reviewed.
     */
    private static final String LAST_REVIEW_KEY = "shared_logs_last_review_millis";

    public interface OnBatchSupportersFetched {
        void supportersFetched(Map<BaseModelIdentifier, ArrayList<LinkedSupporter>> sharedWithSupportersMap,
                               ArrayList<LinkedSupporter> allSupporters);

        void fetchFailed(SAHTTPDelegate.FailureType failureType);
    }

    private final Application mApp;

    public SupporterHelper(Context context) {
        mApp = (Application) context.getApplicationContext();
    }

    /**
     * The local time is saved first, so lastReview() changes even if the server call fails.
     */
    public void setLastReviewNow() {
        Date now = new Date();
        mApp.conf().edit().putLong(LAST_REVIEW_KEY, now.getTime()).apply();
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("local_time", DateHelper.dateTimeNoTString(now));
        // The reply is handed to mApp.devNullDelegate, so this method reports no outcome to its
        // caller.
        new SAHTTPRequest<>("recovery_path/set_shared_logs_reviewed", body, mApp.devNullDelegate, 0, EmptyResponse.class, mApp);
    }

    public Date lastReview() {
        long millis = mApp.conf().getLong(LAST_REVIEW_KEY, 0);
        // Turns the 0 default into null so callers treat "never reviewed" as a separate case.
        return millis == 0 ? null : new Date(millis);
    }

    /**
     * Each identifier becomes an object with its model type's integer value and rr_id, in
     * collection order.
     */
    private static ArrayNode logsJson(Collection<BaseModelIdentifier> identifiers) {
        ArrayNode logs = SAMapper.objectMapperInstance().createArrayNode();
        for (BaseModelIdentifier identifier : identifiers) {
            ObjectNode log = logs.addObject();
            log.put("model_type", identifier.modelType().intValue());
            log.put("rr_id", identifier.rrId());
        }
        return logs;
    }

    public void fetchBatchSupportersForLogs(List<BaseModelIdentifier> identifiers, final OnBatchSupportersFetched listener) {
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("logs", logsJson(identifiers));
        new SAHTTPRequest<>("recovery_path/get_log_sharing", body, new SAHTTPDelegate<LogSharingResponse>() {
            @Override
            public void requestSuccess(LogSharingResponse response, int requestId) {
                // The map is filled only from logs the reply lists in shared; identifiers it omits
                // get no entry.
                Map<BaseModelIdentifier, ArrayList<LinkedSupporter>> map = new HashMap<>();
                for (LogSharingResponse.SharedLog shared : response.shared) {
                    ArrayList<LinkedSupporter> supporters = new ArrayList<>();
                    for (LinkedSupporter supporter : response.supporters) {
                        // Joins the log's supporter ids against the full supporter list. With
                        // supporters 3 and 5 and a log shared with [5, 9], the log maps to just
                        // supporter 5, since 9 has no record.
                        if (shared.supporterIds.contains(supporter.supporterId)) {
                            supporters.add(supporter);
                        }
                    }
                    // The key is rebuilt from the reply's rr_id and integer model type, not taken
                    // from the request list.
                    map.put(new BaseModelIdentifier(shared.rrId, BaseModel.ModelType.fromInt(shared.modelType)), supporters);
                }
                // All supporters are passed as well, so callers can offer ones a log is not yet
                // shared with.
                listener.supportersFetched(map, response.supporters);
            }

            @Override
            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) {
                listener.fetchFailed(type);
            }
        }, 0, LogSharingResponse.class, mApp);
    }

    /** Shares each of the logs with exactly these supporters. */
    public void shareLogs(Collection<BaseModelIdentifier> identifiers, Collection<Integer> supporterIds,
                          SAHTTPDelegate<EmptyResponse> delegate) {
        // The body has the same logs array as fetching, plus the full supporter id list applied to
        // every log.
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("logs", logsJson(identifiers));
        ArrayNode ids = body.putArray("supporter_ids");
        for (Integer id : supporterIds) {
            ids.add(id);
        }
        // The outcome goes straight to the caller's delegate.
        new SAHTTPRequest<>("recovery_path/share_logs_with_supporters", body, delegate, 0, EmptyResponse.class, mApp);
    }
}
