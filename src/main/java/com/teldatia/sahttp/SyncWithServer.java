/*
 * Runs one sync with the server's "sync_logs" action. start() reads the local-only rows from the
 * database into an "uploads" JSON array and posts it. On success, store() applies the reply inside
 * a single SQLite transaction. Every path ends in finish(), which lowers the app-wide
 * syncsInFlight counter that start() raised and reports the result to the delegate and to the
 * app's sync listeners.
 */
package com.teldatia.sahttp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.Application;
import com.teldatia.db.DB;
import com.teldatia.jsonmapped.SAMapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * One sync ("sync_logs"): uploads the records saved only locally, then replaces the local copies
 * of the server's records with all of the account's records. Reports the number stored.
 */
public class SyncWithServer {
    /**
     * Receives the outcome of this one sync; it may be null, in which case only the app-wide
     * listeners hear about it.
     */
    public interface SyncDelegateActivity {
        void syncFinished(boolean success, int numEntriesSaved);
    }

    /**
     * Has the same callback shape as SyncDelegateActivity; finish() reports app-wide through
     * mApp.notifySyncListeners instead.
     */
    public interface SyncListener {
        void syncFinished(boolean success, int numEntriesSaved);
    }

    /**
     * One server log in the reply; localtime and attributes may be null and are given defaults in
     * store().
     */
    public static class Record {
        @JsonProperty("rr_id")
        public int rrId;
        @JsonProperty("model_type")
        public int modelType;
        public String localtime;
        public JsonNode attributes;
    }

    public static class SyncResponse {
        /** Local ids of the uploads the server stored. */
        @JsonProperty("saved_local_ids")
        public ArrayList<Integer> savedLocalIds = new ArrayList<>();
        /**
         * The account's server-side records; these replace every local row with local_only=0.
         */
        public ArrayList<Record> logs = new ArrayList<>();
    }

    private final Application mApp;
    private final SyncDelegateActivity mDelegate;

    public SyncWithServer(Application app, SyncDelegateActivity delegate) {
        mApp = app;
        mDelegate = delegate;
    }

    public void start() {
        ObjectMapper mapper = SAMapper.objectMapperInstance();
        ObjectNode body = mapper.createObjectNode();
        ArrayNode uploads = body.putArray("uploads");
        // Raises the shared in-flight counter on every start. Only when no other sync was already
        // running does it query "local_only=1"; otherwise it passes the condition "0" instead.
        // finish() lowers the counter again.
        Cursor c = mApp.db().query(mApp.syncsInFlight++ == 0 ? "local_only=1" : "0");
        try {
            while (c.moveToNext()) {
                ObjectNode u = uploads.addObject();
                // The row's rr_id goes up as "local_id"; the reply names stored uploads by this
                // value in saved_local_ids.
                u.put("local_id", c.getInt(c.getColumnIndexOrThrow("rr_id")));
                u.put("model_type", c.getInt(c.getColumnIndexOrThrow("model_type")));
                u.put("localtime", c.getString(c.getColumnIndexOrThrow("localtime")));
                // The stored attributes text is parsed back into a JSON tree so it is sent as an
                // object, not as a string. A parse or column failure lands in the catch below.
                u.put("attributes", mapper.readTree(c.getString(c.getColumnIndexOrThrow("attributes"))));
            }
        } catch (Exception e) {
            // A failed read still goes through finish() so the counter raised above is lowered;
            // finally then closes the cursor.
            finish(false, 0);
            return;
        } finally {
            c.close();
        }
        new SAHTTPRequest<>("sync_logs", body, new SAHTTPDelegate<SyncResponse>() {
            public void requestSuccess(SyncResponse response, int requestId) {
                // store() runs before finish(), so listeners see the count of records already
                // written.
                finish(true, store(response));
            }

            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) {
                finish(false, 0);
            }
        }, 0, SyncResponse.class, mApp);
    }

    private int store(SyncResponse response) {
        DB db = mApp.db();
        SQLiteDatabase sql = db.getWritableDatabase();
        // The deletes and inserts below commit together; if any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls them all back.
        sql.beginTransaction();
        try {
            // Drops each local-only row the server reports as stored, matched by rr_id; local rows
            // it did not list stay for the next sync.
            for (Integer localId : response.savedLocalIds) {
                db.delete("local_only=1 AND rr_id=?", String.valueOf(localId));
            }
            // Clears all prior server copies so the loop below leaves exactly the reply's logs.
            db.delete("local_only=0");
            for (Record r : response.logs) {
                // A 'T' between date and time becomes a space before saving, and missing
                // attributes are saved as "{}". The final false marks the row as not local-only.
                db.put(r.rrId, r.modelType, r.localtime == null ? null : r.localtime.replace('T', ' '), r.attributes == null ? "{}" : r.attributes.toString(), false);
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
        // Counts only downloaded records, not deleted uploads: a reply with 3 logs and 2 saved ids
        // returns 3.
        return response.logs.size();
    }

    private void finish(boolean success, int n) {
        // Must run exactly once per start() to keep the counter balanced.
        mApp.syncsInFlight--;
        if (mDelegate != null) {
            mDelegate.syncFinished(success, n);
        }
        mApp.notifySyncListeners(success, n);
    }
}
