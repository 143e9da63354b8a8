/*
 * Registers circular geofences for places to avoid with the Google Play location geofencing
 * client, and keeps the registered request IDs as a string set in the app's shared preferences.
 * Each geofence's request ID is its place's name, so the stored set, the removals and the log
 * lines all work with names. The public calls chain asynchronous steps: setGeofences removes every
 * stored ID and then adds the new places, and replaceGeofence removes one name and then adds the
 * other. In both, the add step runs whether the removal succeeded or failed.
 */
package com.teldatia.placesToAvoid.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.teldatia.Application;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GeofenceHelper {

    private static final String TAG = GeofenceHelper.class.getSimpleName();
    /**
     * 20000 ms is 20 seconds; createGeofences gives this loitering delay to every geofence it
     * builds.
     */
    private static final int LOITERING_DELAY_MS = 20000;
    /**
     * Preference key for the set of registered request IDs, which are place names.
     */
    private static final String PLACES_TO_AVOID_GEOFENCE_IDS_PREF = "places_to_avoid_geofence_id_pref";

    private GeofencingClient mGeofencingClient;
    private PendingIntent mGeofencingPendingIntent;
    private Context mContext;

    public GeofenceHelper(Context context) {
        mContext = context;
        mGeofencingClient = LocationServices.getGeofencingClient(getContext());
    }

    /**
     * Merges the given names into the stored set and writes it back with apply(), which writes
     * asynchronously. A name that is already stored stays as a single entry because the IDs are
     * kept in a set.
     */
    private void addActiveGeofenceIdList(ArrayList<String> newIds) {
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> ids = new HashSet<>(getActiveGeofenceIdSet());
        ids.addAll(newIds);
        Application.getConf(getContext()).edit().putStringSet(PLACES_TO_AVOID_GEOFENCE_IDS_PREF, ids).apply();
    }

    /**
     * Registers one geofence per place. Only after the client reports success does it record the
     * places' names as active; on failure it logs and stores nothing. Without fine location
     * permission it returns before building anything, so callers get no signal and the stored set
     * is unchanged.
     */
    private void addGeofences(final ArrayList<PlaceToAvoid> placesToAvoid) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // no location permission: nothing can be registered
            return;
        }

        final ArrayList<Geofence> geofences = createGeofences(placesToAvoid);
        mGeofencingClient.addGeofences(getGeofencingRequest(geofences), getGeofencePendingIntent())
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d(TAG, "Geofences added: " + geofencesToString(geofences));
                    addActiveGeofenceIdList(getNames(placesToAvoid));
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, "Geofences failed to add: " + geofencesToString(geofences), e);
                }
            });
    }

    /**
     * The place's name becomes the request ID and the centre is the place's latitude and
     * longitude. The radius is distanceInMeters cut down by intValue, so 150.9 becomes 150 metres.
     * Each geofence never expires and reports both enter and exit transitions.
     */
    private ArrayList<Geofence> createGeofences(ArrayList<PlaceToAvoid> placesToAvoid) {
        ArrayList<Geofence> geofenceList = new ArrayList<>();
        for (PlaceToAvoid placeToAvoid : placesToAvoid) {
            geofenceList.add(new Geofence.Builder()
                    .setRequestId(placeToAvoid.name)
                    .setCircularRegion(
                            placeToAvoid.coordinates.latitude.doubleValue(),
                            placeToAvoid.coordinates.longitude.doubleValue(),
                            placeToAvoid.distanceInMeters.intValue()
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(
                            Geofence.GEOFENCE_TRANSITION_ENTER |
                            Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setLoiteringDelay(LOITERING_DELAY_MS)
                    .build());
        }
        return geofenceList;
    }

    private String geofenceIdsToString(ArrayList<String> geofenceIds) {
        return TextUtils.join(", ", geofenceIds);
    }

    /**
     * Appends ", " after each request ID and then cuts the last two characters. For IDs A and B
     * the builder holds "A, B, " and the method returns "A, B"; an empty list gives "".
     */
    private String geofencesToString(ArrayList<Geofence> geofences) {
        StringBuilder identifier = new StringBuilder();
        for (Geofence geofence : geofences) {
            identifier.append(geofence.getRequestId());
            identifier.append(", ");
        }
        if (!geofences.isEmpty()) { //remove the final ", "
            identifier.replace(identifier.length()-2, identifier.length(), "");
        }
        return identifier.toString();
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Builds a broadcast to GeofenceUpdateBroadcastReceiver with action "geofence_update" and
     * request code 0. FLAG_UPDATE_CURRENT reuses a matching existing pending intent and replaces
     * its extras.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (mGeofencingPendingIntent != null) {
            return mGeofencingPendingIntent;
        }

        Intent intent = new Intent(getContext(), GeofenceUpdateBroadcastReceiver.class);
        intent.setAction("geofence_update");
        return PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Puts every geofence from the list into one request, with INITIAL_TRIGGER_DWELL as its
     * initial trigger.
     */
    private GeofencingRequest getGeofencingRequest(ArrayList<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofences(geofenceList);
        return builder.build();
    }

    private ArrayList<String> getNames(ArrayList<PlaceToAvoid> placesToAvoid) {
        ArrayList<String> names = new ArrayList<>();
        for (PlaceToAvoid place : placesToAvoid) {
            names.add(place.name);
        }
        return names;
    }

    /**
     * Drops one name from the stored set. Copying into a new HashSet leaves the set read from
     * preferences unmodified. A name that is not stored leaves the set as it was.
     */
    private void removeActiveGeofenceId(String id) {
        Set<String> ids = new HashSet<>(getActiveGeofenceIdList());
        ids.remove(id);
        Application.getConf(getContext()).edit().putStringSet(PLACES_TO_AVOID_GEOFENCE_IDS_PREF, ids).apply();
    }

    /**
     * Removes every geofence whose ID is stored, then empties the stored set and runs
     * afterSuccess, on failure as well as on success. The continuation therefore runs once the
     * client answers. With no stored IDs it skips the client call and runs afterSuccess at once;
     * afterSuccess may be null.
     */
    private void removeAllGeofences(final Runnable afterSuccess) {
        final ArrayList<String> geofenceIdList = getActiveGeofenceIdList();
        if (geofenceIdList.isEmpty()) {
            if (afterSuccess != null) {
                afterSuccess.run();
            }
            return;
        }
        mGeofencingClient.removeGeofences(new ArrayList<>(getActiveGeofenceIdList()))
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d(TAG, "Geofences removed: " + geofenceIdsToString(geofenceIdList));
                    setActiveGeofenceIdList(new ArrayList<String>());
                    if (afterSuccess != null) {
                        afterSuccess.run();
                    }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.w(TAG, "Geofences failed to remove: " + geofenceIdsToString(geofenceIdList));
                    setActiveGeofenceIdList(new ArrayList<String>());
                    if (afterSuccess != null) {
                        afterSuccess.run();
                    }
                }
            });

    }

    /**
     * Overwrites the stored set with the given IDs. Both callers here pass an empty list to clear
     * it.
     */
    private void setActiveGeofenceIdList(ArrayList<String> geofenceIdList) {
        Set<String> ids = new HashSet<>(geofenceIdList);
        Application.getConf(getContext()).edit().putStringSet(PLACES_TO_AVOID_GEOFENCE_IDS_PREF, ids).apply();
    }


    /**
     * Wraps the single place in a one-element list so the single and bulk paths share addGeofences
     * and its permission check.
     */
    public void addGeofence(final PlaceToAvoid placeToAvoid) {
        addGeofences(new ArrayList<PlaceToAvoid>() {{ add(placeToAvoid); }});
    }

    public ArrayList<String> getActiveGeofenceIdList() {
        return new ArrayList<>(getActiveGeofenceIdSet());
    }

    /**
     * Reads the stored set, or a new empty set when the key was never written.
     */
    public Set<String> getActiveGeofenceIdSet() {
        return Application.getConf(getContext()).getStringSet(PLACES_TO_AVOID_GEOFENCE_IDS_PREF, new HashSet<String>());
    }

    // clears only the stored IDs; registered geofences are left untouched
    void removeAllActiveGeofenceIds() {
        Set<String> ids = new HashSet<>();
        Application.getConf(getContext()).edit().putStringSet(PLACES_TO_AVOID_GEOFENCE_IDS_PREF, ids).apply();
    }

    /**
     * Removes by the place's name with no continuation. The name leaves the stored set whether or
     * not the client removal succeeds.
     */
    public void removeGeofence(final PlaceToAvoid placeToAvoid) {
        removeGeofence(placeToAvoid.name, null);
    }

    /**
     * Removes removeMe's geofence, then adds addMe's once the removal attempt completes, even if
     * it failed. The add still needs location permission.
     */
    public void replaceGeofence(final PlaceToAvoid removeMe, final PlaceToAvoid addMe) {
        removeGeofence(removeMe.name, new Runnable() {
            @Override
            public void run() {
                addGeofence(addMe);
            }
        });
    }

    /**
     * Replaces all registered geofences with the given places: first the stored IDs are removed,
     * then addGeofences registers the new list. Both steps are asynchronous, so neither has
     * necessarily happened when this returns.
     */
    public void setGeofences(final ArrayList<PlaceToAvoid> placesToAvoid) {
        removeAllGeofences(new Runnable() {
            @Override
            public void run() {
                addGeofences(placesToAvoid);
            }
        });
    }

    /**
     * Asks the client to remove one request ID. Both listeners drop the name from the stored set
     * and then run afterSuccess if one was given, so the name leaves the set even when the client
     * removal fails.
     */
    private void removeGeofence(final String name, final Runnable afterSuccess) {
        final ArrayList<String> geofenceIds = new ArrayList<String>() {{ add(name); }};
        mGeofencingClient.removeGeofences(geofenceIds)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d(TAG, "Geofences removed: " + geofenceIdsToString(geofenceIds));
                    removeActiveGeofenceId(name);
                    if (afterSuccess != null) {
                        afterSuccess.run();
                    }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.w(TAG, "Geofences failed to remove: " + geofenceIdsToString(geofenceIds));
                    removeActiveGeofenceId(name);
                    if (afterSuccess != null) {
                        afterSuccess.run();
                    }
                }
            });
    }
}
