package com.teldatia.logs;

import com.teldatia.db.BaseModelIdentifier;

/** A row of a log list: a configure row, a date header or a log. */
public interface LogAdapterEntry {
    enum SubType { CONFIGURE, HEADER, BASE_MODEL }

    SubType getSubType();

    BaseModelIdentifier getIdentifier();
}
