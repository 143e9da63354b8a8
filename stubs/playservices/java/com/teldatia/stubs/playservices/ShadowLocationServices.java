/*
 * STAND-IN for Google Play services under Robolectric (not app code): see PlayServices.
 * The fused-location client answers getLastLocation() with PlayServices.lastLocation; the
 * geofencing client records what the app adds and removes in PlayServices.geofences.
 */
package com.teldatia.stubs.playservices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {

  @Implementation
  protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    // Every method but getLastLocation, such as requestLocationUpdates or getCurrentLocation,
    // returns an already-completed task holding null, so no location updates ever reach the app.
    return (FusedLocationProviderClient) Proxy.newProxyInstance(
        FusedLocationProviderClient.class.getClassLoader(), new Class<?>[] {FusedLocationProviderClient.class},
        (proxy, method, args) -> method.getName().equals("getLastLocation")
            ? Tasks.forResult(PlayServices.lastLocation) : Tasks.forResult(null));
  }

  @Implementation
  protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
    return getFusedLocationProviderClient((Context) activity);
  }

  @Implementation
  protected static GeofencingClient getGeofencingClient(Context context) {
    return (GeofencingClient) Proxy.newProxyInstance(
        GeofencingClient.class.getClassLoader(), new Class<?>[] {GeofencingClient.class},
        (proxy, method, args) -> {
          if (method.getName().equals("addGeofences")) {
            for (Geofence geofence : ((GeofencingRequest) args[0]).getGeofences()) {
              PlayServices.geofences.removeIf(g -> g.getRequestId().equals(geofence.getRequestId()));
              PlayServices.geofences.add(geofence);
            }
            PlayServices.geofencePendingIntent = (PendingIntent) args[1];
          } else if (method.getName().equals("removeGeofences")) {
            if (args[0] instanceof List) {
              PlayServices.geofences.removeIf(g -> ((List<?>) args[0]).contains(g.getRequestId()));
            } else {
              PlayServices.geofences.clear();
            }
          }
          return Tasks.forResult(null);
        });
  }

  @Implementation
  protected static GeofencingClient getGeofencingClient(Activity activity) {
    return getGeofencingClient((Context) activity);
  }
}
