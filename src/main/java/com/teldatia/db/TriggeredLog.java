package com.teldatia.db;

import java.util.Date;

/** A logged trigger; the log entries attach these by id. */
public class TriggeredLog extends BaseModel {

    public TriggeredLog(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public TriggeredLog(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    public String triggerName() {
        return stringAttr("trigger_name");
    }
}
