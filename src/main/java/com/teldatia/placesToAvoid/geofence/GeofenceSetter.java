/*
 * On any broadcast, whatever its action, empties the stored geofence ID set and then asks
 * PlacesManager to fetch places to avoid, with no result listener and 0 as its second argument.
 */
package com.teldatia.placesToAvoid.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.teldatia.placesToAvoid.PlacesManager;

public class GeofenceSetter extends BroadcastReceiver {
    private static final String TAG = GeofenceSetter.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Received reboot intent.");
        new GeofenceHelper(context).removeAllActiveGeofenceIds();
        new PlacesManager(context).fetchPlacesToAvoid(null, 0);
    }
}
