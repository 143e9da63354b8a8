package com.teldatia.logentry;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.jsonmapped.ImageAffirmationResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.SimpleResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.viewmodel.BaseViewModel;
import com.teldatia.viewmodel.RequestState;

import org.codehaus.jackson.node.ObjectNode;

import java.util.HashMap;

/**
 * Saves one log through its add endpoint. A new log's server id comes back in addedLogId(); an
 * edit syncs and reports the log's id in editedLogId(). A new log that cannot reach the server is
 * kept locally, so the next sync uploads it; a refusal by the server is reported with its message.
 */
public abstract class BaseLogEntryViewModel<T extends BaseModel> extends BaseViewModel {
    private BaseModelIdentifier mEditIdentifier;
    private final MutableLiveData<T> mEditLog = new MutableLiveData<>();
    private final MutableLiveData<Integer> mAddedLogId = new MutableLiveData<>();
    private final MutableLiveData<Integer> mEditedLogId = new MutableLiveData<>();
    protected MutableLiveData<RequestState> addRequestState = new MutableLiveData<>();

    public BaseLogEntryViewModel(Application application) {
        super(application);
    }

    public BaseLogEntryViewModel(Application application, SavedStateHandle state) {
        super(application);
    }

    protected abstract String addLogEndpoint();

    /** The reply's key that holds the new log's id, or null when the reply has none. */
    protected abstract String logIdResponseName();

    protected abstract BaseModel.ModelType getModelType();

    protected abstract T createNewLog();

    /** Loads the log to edit off the main thread; getEditLog() emits it. */
    @SuppressWarnings("unchecked")
    public void setEditIdentifier(BaseModelIdentifier identifier) {
        if (identifier == null || identifier.equals(mEditIdentifier)) return;
        mEditIdentifier = identifier;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> mEditLog.postValue(
                (T) BaseModel.loadById(identifier, getApp().db(), getApp().dbCryptoKey())));
    }

    public LiveData<T> getEditLog() {
        return mEditLog;
    }

    public boolean isEdit() {
        return mEditIdentifier != null;
    }

    public LiveData<Integer> addedLogId() {
        return mAddedLogId;
    }

    public LiveData<Integer> editedLogId() {
        return mEditedLogId;
    }

    public LiveData<RequestState> addLog(final ObjectNode log) {
        addRequestState = new MutableLiveData<>();
        final MutableLiveData<RequestState> state = addRequestState;
        new SAHTTPRequest<>(addLogEndpoint(), log, new SAHTTPDelegate<SimpleResponse>() {
            @Override
            public void requestSuccess(SimpleResponse response, int requestId) {
                final MutableLiveData<RequestState> current = addRequestState;
                addRequestState = state;
                onAddSuccess(response);
                addRequestState = current;
            }

            @Override
            public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
                if (isEdit() || failureType != FailureType.NETWORK) {
                    state.setValue(RequestState.error(message, null));
                    return;
                }
                T local = createNewLog();
                local.bulkSetAttributes(log);
                local.saveToDBLocal();
                state.setValue(RequestState.error(getApp().getString(R.string.log_saved_on_device), "finish"));
            }
        }, 0, SimpleResponse.class, getApp());
        return state;
    }

    protected void onAddSuccess(SimpleResponse response) {
        if (isEdit()) {
            finalizeEditOrSave();
            return;
        }
        String id = logIdResponseName() == null ? null : response.getString(logIdResponseName());
        getApp().syncWithServerBackground();
        if (id != null) mAddedLogId.setValue(Integer.valueOf(id));
        addRequestState.setValue(RequestState.success());
    }

    /** After an edit: the server has replaced the log; sync brings the new values in. */
    public void finalizeEditOrSave() {
        getApp().syncWithServer((success, numEntriesSaved) -> mEditedLogId.setValue(mEditIdentifier.rrId()));
    }

    public void clearAddRequestState() {
        addRequestState = new MutableLiveData<>();
    }

    /** Preloads the affirmation image into Glide's disk cache before it is needed; failures are ignored. */
    public void cacheImageAffirmation() {
        ObjectNode requestData = SAMapper.objectMapperInstance().createObjectNode();
        requestData.put("supports_gifs", "1");
        new SAHTTPRequest<>("image_affirmation_for_rp_daily_checkin", requestData, new SAHTTPDelegate<ImageAffirmationResponse>() {
            @Override
            public void requestSuccess(ImageAffirmationResponse response, int requestId) {
                if (response.imageAffirmationUrl == null) return;
                Uri uri = Uri.parse(response.imageAffirmationUrl);
                if (response.imageAffirmationUrl.endsWith("gif")) {
                    Glide.with(getApp()).asGif().load(uri).centerInside().diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                } else {
                    Glide.with(getApp()).load(uri).centerInside().diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                }
            }

            @Override
            public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
            }
        }, 1, ImageAffirmationResponse.class, getApp());
    }
}
