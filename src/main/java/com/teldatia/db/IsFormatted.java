package com.teldatia.db;

import android.content.Context;

/** A record that can show itself in the log lists. */
public interface IsFormatted {
    CharSequence title(Context ctx);

    CharSequence formattedDetailShort(Context ctx);
}
