/*
 * Runs BaseModel.loadByIds on a background thread with the app's database and crypto key, then
 * delivers the list to a LiveData.
 */
package com.teldatia.db.util;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;

import java.util.ArrayList;
import java.util.List;

/** Loads the records with these ids off the main thread and posts them, in the ids' order. */
public class LoadMultiBaseModelsAsyncTask<T extends BaseModel> extends AsyncTask<Void, Void, ArrayList<T>> {
    private final Application mApp;
    private final List<BaseModelIdentifier> mIds;
    private final MutableLiveData<ArrayList<T>> mResult;

    public LoadMultiBaseModelsAsyncTask(Application app, List<BaseModelIdentifier> ids, MutableLiveData<ArrayList<T>> result) {
        mApp = app;
        mIds = ids;
        mResult = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ArrayList<T> doInBackground(Void... voids) {
        ArrayList<T> models = new ArrayList<>();
        for (BaseModel m : BaseModel.loadByIds(mIds, mApp.db(), null, mApp.dbCryptoKey())) {
            // The cast is unchecked under erasure, so a record of the wrong type fails only where
            // a caller uses it as T.
            models.add((T) m);
        }
        return models;
    }

    @Override
    protected void onPostExecute(ArrayList<T> models) {
        // setValue is allowed because onPostExecute runs on the main thread.
        mResult.setValue(models);
    }
}
