package com.teldatia.stool;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.R;

public class StoolTrackingHelper {
    private final Context context;

    public StoolTrackingHelper(Context context) {
        this.context = context;
    }

    /** The user's word for the stool log (conf stool_terminology), by default "Stool". */
    public String getPreferredStoolTerminology() {
        return Application.getConf(context).getString("stool_terminology", context.getString(R.string.stool));
    }
}
