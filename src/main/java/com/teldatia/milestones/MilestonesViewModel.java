/*
 * Loads milestones from recovery_path/get_milestones and sends edits to other recovery_path
 * endpoints. Every load writes to the shared milestones LiveData, while each edit returns its own
 * new LiveData, which receives a success or failure RequestState when its request ends. Callers
 * reload after an edit to see its effect.
 */
package com.teldatia.milestones;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.teldatia.Application;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.milestones.MilestonesResponse;
import com.teldatia.jsonmapped.milestones.UncompletedMilestone;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.viewmodel.BaseViewModel;
import com.teldatia.viewmodel.RequestState;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * The account's milestones from the server; the sober ones are counted from the clock's start.
 */
public class MilestonesViewModel extends BaseViewModel {
    /**
     * Shared by every caller of getMilestones, so each load updates all of its observers; it holds
     * null after a failed load.
     */
    private final MutableLiveData<MilestonesResponse> milestones = new MutableLiveData<>();

    public MilestonesViewModel(Application application) {
        super(application);
    }

    /** Reloads; every observer of the returned data sees the new list. */
    public LiveData<MilestonesResponse> getMilestones() {
        // Returns at once; the value changes when the request finishes.
        load(milestones::setValue);
        return milestones;
    }

    public LiveData<ArrayList<UncompletedMilestone>> getUncompletedMilestones() {
        MutableLiveData<ArrayList<UncompletedMilestone>> result = new MutableLiveData<>();
        load(r -> {
            milestones.setValue(r);
            // Also updates the shared milestones data, so getMilestones observers see this load
            // too; a failure gives null to both.
            result.setValue(r == null ? null : r.uncompletedMilestones);
        });
        return result;
    }

    public LiveData<RequestState> updateMilestoneOnTrackStatus(int milestoneId, boolean onTrack) {
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("milestone_id", milestoneId);
        body.put("on_track", onTrack);
        return post("recovery_path/update_milestone_on_track", body);
    }

    public LiveData<RequestState> deleteUncompletedMilestone(UncompletedMilestone m) {
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("milestone_id", m.milestoneId);
        return post("recovery_path/delete_uncompleted_milestone", body);
    }

    public LiveData<RequestState> saveUncompletedMilestone(UncompletedMilestone m) {
        // Sends the whole milestone converted to a JSON tree by the shared mapper, so the body's
        // fields follow the object's JSON mapping.
        return post("recovery_path/save_uncompleted_milestone", (ObjectNode) SAMapper.objectMapperInstance().valueToTree(m));
    }

    public LiveData<RequestState> addNote(UncompletedMilestone m, String note) {
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("milestone_id", m.milestoneId);
        body.put("note", note);
        return post("recovery_path/add_milestone_note", body);
    }

    private interface Loaded {
        void loaded(MilestonesResponse r);
    }

    private void load(Loaded then) {
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        // The start comes from conf key sobriety_clocks_start_date_time, and is null when unset.
        body.put("sobriety_start_date", getApp().conf().getString("sobriety_clocks_start_date_time", null));
        new SAHTTPRequest<>("recovery_path/get_milestones", body, new SAHTTPDelegate<MilestonesResponse>() {
            @Override
            public void requestSuccess(MilestonesResponse response, int statusCode) {
                then.loaded(response);
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                // Failures are reported as null, so observers must treat null as no data.
                then.loaded(null);
            }
        }, 0, MilestonesResponse.class, getApp());
    }

    private LiveData<RequestState> post(String path, ObjectNode body) {
        // A fresh LiveData per request, so one edit's result never reaches another edit's
        // observer.
        MutableLiveData<RequestState> state = new MutableLiveData<>();
        new SAHTTPRequest<>(path, body, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int statusCode) {
                state.setValue(RequestState.success());
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                state.setValue(RequestState.failure());
            }
        }, 1, EmptyResponse.class, getApp());
        return state;
    }
}
