/*
 * Handles geofence transitions delivered through the pending intent that GeofenceHelper registers.
 * Broadcasts with an error, or with a transition other than enter or exit, are logged and dropped.
 * Otherwise goAsync keeps the broadcast alive while PlacesManager refreshes the places to avoid,
 * and then each triggering geofence becomes one region event. Each event is posted as JSON to an
 * enter or exit server path, and a failed post is saved to the local database instead.
 * mEventsInFlight counts the events started, and the pending result is finished when that count
 * returns to zero.
 */
package com.teldatia.placesToAvoid.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.PlacesToAvoidRegionEvent;
import com.teldatia.gcm.GcmIntentService;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.jsonmapped.placesToAvoid.RegionEventResponse;
import com.teldatia.placesToAvoid.PlacesManager;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.SyncWithServer;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class GeofenceUpdateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GeofenceUpdateBroadcastReceiver.class.getSimpleName();

    private Context mContext;
    private PlacesManager mPlacesManager;
    private Application mApp;
    // Keeps the broadcast open until each region event has been posted or stored locally.
    private PendingResult mPendingResult;
    /**
     * Raised in handleGeofencingEvent before each event's request starts. Lowered by
     * regionEventDone at the end of that request's success or failure callback.
     */
    private int mEventsInFlight;

    /**
     * Resolves the Application from the context on first use and then reuses it.
     */
    private Application getApp() {
        if (mApp == null) {
            mApp = ContextUtil.getApp(getContext());
        }
        return mApp;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * An exit is kept only when the local database holds an enter event for the same request ID,
     * looked up with the triggering location's time. Other exits are skipped and not counted. For
     * example, with two exits of which one has no stored enter, the count reaches 1 and only that
     * event is posted.
     */
    private void handleGeofencingEvent(GeofencingEvent event) {
        int geofenceTransition = event.getGeofenceTransition();

        for (Geofence geofence : event.getTriggeringGeofences()) {
            Log.d(TAG, "Geofence: " + geofence.getRequestId() + " " + getTransitionStr(geofenceTransition));
            if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
                PlacesToAvoidRegionEvent enterEvent = PlacesToAvoidRegionEvent.getEnterEvent(getApp().db(), getApp().dbCryptoKey(),
                        new Date(event.getTriggeringLocation().getTime()), geofence.getRequestId());
                if (enterEvent == null) {
                    Log.w(TAG, "Got exit event w/o corresponding enter.  Ignoring");
                    continue;
                }
            }
            mEventsInFlight++;
            saveRegionEvent(event, geofence);
        }
        // The count is still zero here only when every geofence was skipped or none triggered.
        // Otherwise the last call to regionEventDone finishes the broadcast.
        if (mEventsInFlight == 0) {
            mPendingResult.finish();
        }
    }

    /**
     * Pre-decrement, so the broadcast finishes on the call that takes the count from 1 to 0.
     */
    private void regionEventDone() {
        if (--mEventsInFlight == 0) {
            mPendingResult.finish();
        }
    }

    /**
     * Stores an event that could not be posted as a PlacesToAvoidRegionEvent row with a new local
     * id, copying the JSON's fields as its attributes. body_string holds the JSON text as it stood
     * before body_string itself was added. The application is asked to listen for a network
     * connection only after a successful save.
     */
    private void saveLocallyRegionEvent(ObjectNode eventJson, Date eventAt, Application application) {
        Log.d(TAG, "Saving regionEvent locally");
        int rrId = BaseModel.newLocalrrId(application.db());
        int modelType = BaseModel.ModelType.PLACES_TO_AVOID_REGION_EVENT.intValue();
        // keep the secret out of the locally stored body
        eventJson.remove("account_v2_long_lived_secret");
        eventJson.put("body_string", eventJson.toString());
        BaseModel regionEvent = new PlacesToAvoidRegionEvent(application.db(), application.dbCryptoKey(), rrId,
                modelType, eventAt);
        regionEvent.bulkSetAttributes(eventJson);
        if (!regionEvent.saveToDBLocal()) {
            return;
        }
        application.listenForNetworkConnect();

    }

    /**
     * The data object carries the region id, the triggering location, and that location's local
     * time and date. It also carries the region centre and radius when PlacesManager still knows
     * the place, and has_place_data reports whether it did. The transition type picks the enter
     * path or the exit path.
     */
    private void saveRegionEvent(final GeofencingEvent geofencingEvent, Geofence geofence) {
        ObjectMapper mapper = new ObjectMapper();
        final ObjectNode baseJson = mapper.createObjectNode();
        ObjectNode requestJson = mapper.createObjectNode();

        PlaceToAvoid placeToAvoid = mPlacesManager.getPlaceToAvoid(geofence.getRequestId());
        if (placeToAvoid != null) {
            requestJson.put("region_center_longitude", placeToAvoid.coordinates.longitude);
            requestJson.put("region_center_latitude", placeToAvoid.coordinates.latitude);
            requestJson.put("region_radius", placeToAvoid.distanceInMeters);
        }
        requestJson.put("region_id", geofence.getRequestId());

        requestJson.put("location_latitude", geofencingEvent.getTriggeringLocation().getLatitude());
        requestJson.put("location_longitude", geofencingEvent.getTriggeringLocation().getLongitude());

        requestJson.put("local_time", DateHelper.dateTimeNoTString(geofencingEvent.getTriggeringLocation().getTime()));
        requestJson.put("local_date", DateHelper.dateString(geofencingEvent.getTriggeringLocation().getTime()));

        // True marks a live post; the failure path sets it to false before saving locally.
        baseJson.put("is_realtime", true);
        baseJson.put("has_place_data", placeToAvoid != null);
        baseJson.put("data", requestJson);

        final boolean isEnter = geofencingEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER;
        String path = isEnter ? "recovery_path/did_enter_place_to_avoid_region" :
                "recovery_path/did_exit_place_to_avoid_region";
        new SAHTTPRequest<>(path, baseJson, new SAHTTPDelegate<RegionEventResponse>() {
            @Override
            public void requestSuccess(final RegionEventResponse data, int http_status) {
                Log.d(TAG, "successfully added region event, eventID = " + data.regionEventId);
                // For an enter that the server answered with an id, a one-shot listener sends the
                // why-at-place notification for that id when the next sync finishes, whatever its
                // result. The background sync is started right after the listener is registered.
                if(isEnter && data.regionEventId != null) {
                    getApp().registerSyncListener(new SyncWithServer.SyncListener() {
                        @Override
                        public void syncFinished(boolean success, int statusCode) {
                            GcmIntentService.sendWhyAtPlaceNotification(getContext(), Integer.valueOf(data.regionEventId));
                            // notify only on the first sync to finish
                            getApp().unregisterSyncListener(this);
                        }
                    });
                    getApp().syncWithServerBackground();
                }
                regionEventDone();
            }
            @Override
            public void requestFailed(FailureType failure_type, String errorMsg,
                                      int http_status, HashMap<String, Object> fieldErrors) {
                Log.i(TAG, "failed to add region event");
                baseJson.put("is_realtime", false);
                // The direction is otherwise carried only by the request path, which is not saved,
                // so is_enter records it in the stored body.
                baseJson.put("is_enter", isEnter);
                saveLocallyRegionEvent(baseJson, new Date(geofencingEvent.getTriggeringLocation().getTime()), getApp());
                regionEventDone();
            }
        }, 0, RegionEventResponse.class, getApp());

    }

    /**
     * No pending result is taken on the early returns, so those broadcasts end when onReceive
     * returns.
     */
    protected void handleIntent(@Nullable Intent intent) {
        Log.i(TAG, "Got intent");
        final GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            Log.e(TAG, "Geofence event has error, code: " + geofencingEvent.getErrorCode());
            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER && geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
            Log.d(TAG, "Geofence has unhandled transition type: " + getTransitionStr(geofenceTransition));
            return;
        }

        // refresh the places to avoid before handling the event
        mPendingResult = goAsync();
        mPlacesManager.fetchPlacesToAvoid(new PlacesManager.RequestResultListener() {
             @Override
             public void requestCompleted(ArrayList<PlaceToAvoid> data, int statusCode) {
                 Log.i(TAG, "Places to avoid fetched");
                // Both callbacks handle the event, so it is processed after the refresh whether
                // the fetch succeeded or failed. The refresh matters because saveRegionEvent looks
                // the place up by request id.
                handleGeofencingEvent(geofencingEvent);
             }

             @Override
             public void requestFailed() {
                 Log.w(TAG, "Failed to fetch places to avoid");
                 // handle the event anyway.
                 handleGeofencingEvent(geofencingEvent);
             }
         }, 0);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Got intent: " + intent);
        // The context and PlacesManager are set before handleIntent because every later step reads
        // them.
        mContext = context;

        mPlacesManager = new PlacesManager(getContext());
        handleIntent(intent);
    }

    /**
     * Used only in log messages. Dwell and unknown values get labels too, though only enter and
     * exit are processed.
     */
    private String getTransitionStr(int geofenceTransition) {
        String transitionStr;
        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                transitionStr = "Enter";
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                transitionStr = "Exit";
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                transitionStr = "Dwell";
                break;
            default:
                transitionStr = "Unknown";
        }
        return transitionStr;
    }
}
