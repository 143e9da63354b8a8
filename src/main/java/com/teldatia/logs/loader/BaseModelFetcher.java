package com.teldatia.logs.loader;

import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;

import java.util.List;

/** Reads pages of models (newest first) from the local store for a BaseModelLoader. */
public abstract class BaseModelFetcher {
    public abstract List<BaseModel> fetchModels(int lastId, int max);

    public abstract List<BaseModel> fetchModels(List<BaseModelIdentifier> ids);

    public List<BaseModel> filterModels(List<BaseModel> baseModels) {
        return baseModels;
    }

    public boolean needsFilter() {
        return false;
    }
}
