package com.teldatia.db;

import android.content.Context;
import android.database.Cursor;

/** A sent beacon message (BEACON_MESSAGE record): suggested and actual body, recipients. */
public class BeaconMessage extends BaseModel implements IsFormatted {

    public BeaconMessage(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    /** The newest stored beacon message's id, or 0 when there is none. */
    public static int latestBeaconMessageId(DB db) {
        try (Cursor c = db.query("model_type=?", String.valueOf(ModelType.BEACON_MESSAGE.intValue()))) {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("rr_id")) : 0;
        }
    }

    @Override
    public CharSequence title(Context ctx) {
        return "Beacon message";
    }

    @Override
    public CharSequence formattedDetailShort(Context ctx) {
        String body = stringAttr("actual_message_body");
        return body == null ? "" : body;
    }
}
