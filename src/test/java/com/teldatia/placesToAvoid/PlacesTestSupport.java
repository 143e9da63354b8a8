package com.teldatia.placesToAvoid;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldatia.Application;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.playservices.PlayServices;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.RuntimeEnvironment;

/** Shared set-up for the places tests: a fresh server account, places on the server, waiting. */
public class PlacesTestSupport {
  public static Application app() {
    return (Application) RuntimeEnvironment.getApplication();
  }

  /** Starts the server and signs the app in to a fresh account. */
  public static Account signIn() {
    StubServer server = TestServer.start();
    PlayServices.reset();
    Account a = new Account();
    a.email = "places" + System.nanoTime() + "@example.com";
    app().conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(a, app().accountV2DeviceUuid())).commit();
    return a;
  }

  /** The extras Play services puts on a geofence transition broadcast. */
  public static android.content.Intent transition(int transition, String regionId, double lat, double lng) {
    com.google.android.gms.location.Geofence geofence = new com.google.android.gms.location.Geofence.Builder()
        .setRequestId(regionId).setCircularRegion(lat, lng, 150)
        .setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE)
        .setTransitionTypes(com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
            | com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT).build();
    android.os.Parcel parcel = android.os.Parcel.obtain();
    ((android.os.Parcelable) geofence).writeToParcel(parcel, 0);
    java.util.ArrayList<byte[]> geofences = new java.util.ArrayList<>(java.util.Collections.singletonList(parcel.marshall()));
    parcel.recycle();
    return new android.content.Intent()
        .putExtra("com.google.android.location.intent.extra.transition", transition)
        .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
        .putExtra("com.google.android.location.intent.extra.triggering_location", PlayServices.location(lat + 0.0005, lng));
  }

  /** Play services delivers a transition through the PendingIntent the app registered. */
  public static void deliver(android.content.Intent transition) throws android.app.PendingIntent.CanceledException {
    PlayServices.geofencePendingIntent.send(app(), 0, transition);
    settle();
  }

  /** Registers the account's geofences as after a reboot. */
  public static void registerGeofences() {
    app().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED)
        .setClass(app(), com.teldatia.placesToAvoid.geofence.GeofenceSetter.class));
    settle();
  }

  public static void grantLocation() {
    shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
  }

  /** A place on the server, as the app stores it. */
  public static ObjectNode addPlace(Account a, String name, double lat, double lng, String message) {
    if (!a.data.has("places_to_avoid")) {
      a.data.putArray("places_to_avoid");
    }
    ObjectNode place = ((ArrayNode) a.data.get("places_to_avoid")).addObject();
    place.put("name", name);
    place.put("map_location_description", name + " street");
    ObjectNode coordinates = place.putObject("coordinates");
    coordinates.put("latitude", lat);
    coordinates.put("longitude", lng);
    place.put("distance_in_meters", 150);
    place.put("tell_yourself_message", message);
    place.putArray("action_ids").add("show_message");
    return place;
  }

  /** Lets requests, posted work and short delays finish. */
  public static void settle() {
    TestServer.settle();
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    TestServer.settle();
  }

  /** Depth-first: the first visible view with this id. */
  public static View visible(View root, int id) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root.getId() == id) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = visible(((ViewGroup) root).getChildAt(i), id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Taps the visible text: the nearest view around it that has a click listener. */
  public static void clickText(View root, String text) {
    View view = findText(root, text);
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
  }

  /** Depth-first: the first visible view showing exactly this text. */
  public static View findText(View root, String text) {
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = findText(((ViewGroup) root).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
