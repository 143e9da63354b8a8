/*
 * Loads trigger logs from the app's encrypted local database on a background pool thread, at most
 * MAX_LATEST of them. The list is delivered through LiveData once the load finishes.
 */
package com.teldatia.triggered;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.TriggeredLog;
import com.teldatia.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.Arrays;

/** The latest trigger logs of the local store, newest first. */
public class TriggeredViewModel extends BaseViewModel {
    private static final int MAX_LATEST = 50;

    public TriggeredViewModel(Application application) {
        super(application);
    }

    public LiveData<ArrayList<TriggeredLog>> getLatestLogs() {
        // Each call starts a new load and returns a new LiveData, which stays without a value
        // until the background work posts the list.
        MutableLiveData<ArrayList<TriggeredLog>> latest = new MutableLiveData<>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            ArrayList<TriggeredLog> logs = new ArrayList<>();
            for (BaseModel m : BaseModel.models(getApp().db(), 0, MAX_LATEST, null, getApp().dbCryptoKey(),
                    Arrays.asList(BaseModel.ModelType.TRIGGERED_LOG))) {
                logs.add((TriggeredLog) m);
            }
            // postValue is used because this runs off the main thread.
            latest.postValue(logs);
        });
        return latest;
    }
}
