/*
 * Holds the user's relationships loaded from the server and the people and generic answers
 * currently selected, exposing them as LiveData. The list is fetched lazily on the first
 * getRelationships call, and the request's outcome is published separately through the
 * request-state LiveData. Both selections are replaced together by setSelectedRelationships, which
 * raises a Boolean flag that observers reset with clearRelationshipsUpdatedEvent.
 */
package com.teldatia.relationships;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.jsonmapped.relationships.InterpersonalRelationshipsResponse;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.viewmodel.BaseViewModel;
import com.teldatia.viewmodel.RequestState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The user's people (from the server) and the people and generic answers picked for a log. */
public class RelationshipsViewModel extends BaseViewModel {
    /**
     * Created and fetched on the first getRelationships call; a failed fetch resets it to null, so
     * the next call builds a new LiveData and requests again.
     */
    private MutableLiveData<ArrayList<Relationship>> mRelationships;
    private final MutableLiveData<RequestState> mRequestState = new MutableLiveData<>();
    /**
     * Neither selection list is ever null, because the setter swaps a null argument for an empty
     * list.
     */
    private ArrayList<Relationship> mSelected = new ArrayList<>();
    private ArrayList<String> mSelectedGeneric = new ArrayList<>();
    /**
     * Starts false and is set true by each setSelectedRelationships call; it stays true, and is
     * delivered to new observers, until clearRelationshipsUpdatedEvent runs.
     */
    private final MutableLiveData<Boolean> mUpdatedEvent = new MutableLiveData<>(false);

    public RelationshipsViewModel(Application application) {
        super(application);
    }

    public LiveData<ArrayList<Relationship>> getRelationships() {
        if (mRelationships == null) {
            mRelationships = new MutableLiveData<>();
            fetch();
        }
        return mRelationships;
    }

    private void fetch() {
        new SAHTTPRequest<>("recovery_path/get_interpersonal_relationships", null,
                new SAHTTPDelegate<InterpersonalRelationshipsResponse>() {
                    @Override
                    public void requestSuccess(InterpersonalRelationshipsResponse response, int requestId) {
                        // The state is set before the list; a null list in the response becomes an
                        // empty one, and the list is copied into a new ArrayList.
                        mRequestState.setValue(RequestState.success());
                        mRelationships.setValue(response.relationships == null
                                ? new ArrayList<>() : new ArrayList<>(response.relationships));
                    }

                    @Override
                    public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
                        mRequestState.setValue(RequestState.error(message, null));
                        mRelationships = null;
                    }
                }, 0, InterpersonalRelationshipsResponse.class, getApp());
    }

    public LiveData<RequestState> getRelationshipsRequestState() {
        return mRequestState;
    }

    /**
     * Builds a new mutable list from the string-array resource on each call, so a caller may
     * change it without affecting later calls.
     */
    public ArrayList<String> getGenericRelationshipOptions() {
        return new ArrayList<>(Arrays.asList(getApp().getResources().getStringArray(R.array.generic_relationship_options)));
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes alter this selection.
     */
    public ArrayList<Relationship> getSelectedRelationships() {
        return mSelected;
    }

    public ArrayList<String> getSelectedGenericRelationships() {
        return mSelectedGeneric;
    }

    /**
     * The given lists are stored as they are, without copying.
     */
    public void setSelectedRelationships(ArrayList<Relationship> selected, ArrayList<String> selectedGeneric) {
        mSelected = selected == null ? new ArrayList<>() : selected;
        mSelectedGeneric = selectedGeneric == null ? new ArrayList<>() : selectedGeneric;
        mUpdatedEvent.setValue(true);
    }

    public LiveData<Boolean> getRelationshipsUpdatedEvent() {
        return mUpdatedEvent;
    }

    public void clearRelationshipsUpdatedEvent() {
        mUpdatedEvent.setValue(false);
    }
}
