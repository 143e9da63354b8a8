package com.teldatia.logs;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.logs.loader.BaseModelFetcher;

/** A feed of logs: which models it loads, and the short text shown at the right of each row. */
public abstract class LogView {
    protected final Context ctx;
    protected final Application app;
    protected final String[] baseAttributes = {"local_time", "logged_at_local_time"};

    public LogView(Context ctx, Application app) {
        this.ctx = ctx;
        this.app = app;
    }

    public abstract BaseModelFetcher getModelFetcher();

    public abstract CharSequence rightLabelText(BaseModel baseModel);
}
