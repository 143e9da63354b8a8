/*
 * Holds the set of enabled question keys for one log type. The set is seeded from the conf cache,
 * or from the config's defaults, on the first get. The first get, or any forced one, also fetches
 * from the server, and a list reply is written to the cache and emitted again. setConfig must come
 * before any getter, since both the cache lookup and the fetch read mConfig.
 */
package com.teldatia.logentry.questionconfig;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.teldatia.Application;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.SimpleResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.viewmodel.BaseViewModel;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which questions of a log show. Starts from the conf cache (or the config's defaults), then asks
 * the server once (or again when forced) and caches its answer.
 */
public class QuestionConfigViewModel extends BaseViewModel {
    /**
     * Set by the host activity before its fragment asks for questions.
     */
    private LogQuestionConfig mConfig;
    private final MutableLiveData<Set<String>> mEnabled = new MutableLiveData<>();
    /**
     * Set before the request is sent, so a failed fetch still counts and only a forced get tries
     * again.
     */
    private boolean mFetched = false;

    public QuestionConfigViewModel(Application application) {
        super(application);
    }

    public QuestionConfigViewModel(Application application, SavedStateHandle state) {
        super(application);
    }

    public void setConfig(LogQuestionConfig config) {
        mConfig = config;
    }

    public LiveData<Set<String>> getEnabledQuestionKeySet(boolean force) {
        // Seeds only an empty value, so a later call cannot overwrite the server's answer with the
        // cache.
        if (mEnabled.getValue() == null) {
            mEnabled.setValue(cached());
        }
        if (force || !mFetched) {
            mFetched = true;
            fetch();
        }
        return mEnabled;
    }

    /** The enabled keys in the config's order. */
    public ArrayList<String> getEnabledQuestionKeyList() {
        // Calling the getter seeds the set synchronously, so it is not null here, and it may also
        // start the first fetch.
        Set<String> enabled = getEnabledQuestionKeySet(false).getValue();
        ArrayList<String> keys = new ArrayList<>();
        for (String key : mConfig.getKeys()) {
            // Keys follow the config's order. For example, keys [a, b, c] with {c, a} enabled give
            // [a, c].
            if (enabled.contains(key)) keys.add(key);
        }
        return keys;
    }

    private Set<String> cached() {
        String json = getApp().conf().getString(mConfig.getCachedConfigKey(), null);
        if (json == null) {
            return new HashSet<>(mConfig.getDefaultEnabledQuestions());
        }
        // The cache holds a JSON list of strings; any duplicates collapse in the set.
        List<String> keys = new SAMapper<List<String>>().fromJSON(json, new TypeReference<List<String>>() {});
        return new HashSet<>(keys);
    }

    private void fetch() {
        new SAHTTPRequest<>(mConfig.getEndpoint(), null, new SAHTTPDelegate<SimpleResponse>() {
            @Override
            public void requestSuccess(SimpleResponse response, int requestId) {
                Object keys = response.get("enabled_questions");
                // A missing or non-list value leaves both the cache and the current set unchanged.
                if (keys instanceof List) {
                    getApp().conf().edit().putString(mConfig.getCachedConfigKey(),
                            new SAMapper<Object>().toJSON(keys)).apply();
                    // Emitted by re-reading the cache, so the stored form and the emitted set
                    // always agree.
                    mEnabled.setValue(cached());
                }
            }

            // No error is shown, and mFetched stays true.
            @Override
            public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
                // The cached or default set stays.
            }
        }, 0, SimpleResponse.class, getApp());
    }
}
