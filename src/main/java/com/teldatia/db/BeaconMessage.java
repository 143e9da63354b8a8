package com.teldatia.db;

import android.database.Cursor;

/** A sent beacon message (BEACON_MESSAGE record): suggested and actual body, recipients. */
public class BeaconMessage extends BaseModel {

    public BeaconMessage(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    /** The newest stored beacon message's id, or 0 when there is none. */
    public static int latestBeaconMessageId(DB db) {
        try (Cursor c = db.query("model_type=?", String.valueOf(ModelType.BEACON_MESSAGE.intValue()))) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("rr_id")) : 0;
        }
    }
}
