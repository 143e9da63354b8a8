/*
 * These Robolectric tests follow a geofence event from start to end using shared test-support
 * helpers. Each test signs in to a stub server account and grants location. The first test adds a
 * place, registers geofences with the stubbed Play services, and delivers an enter transition and
 * then an exit transition. It checks the server log of kind 24, the locally synced record, and the
 * notification that opens the why screen. The second test points the server URL at an unreachable
 * address so the post fails. It then checks that the event is kept locally and is sent, marked not
 * realtime, once the URL is restored and a connectivity change is broadcast.
 */
package com.teldatia.placesToAvoid.geofence;

import static com.teldatia.placesToAvoid.PlacesTestSupport.addPlace;
import static com.teldatia.placesToAvoid.PlacesTestSupport.deliver;
import static com.teldatia.placesToAvoid.PlacesTestSupport.registerGeofences;
import static com.teldatia.placesToAvoid.PlacesTestSupport.transition;
import static com.teldatia.placesToAvoid.PlacesTestSupport.app;
import static com.teldatia.placesToAvoid.PlacesTestSupport.grantLocation;
import static com.teldatia.placesToAvoid.PlacesTestSupport.settle;
import static com.teldatia.placesToAvoid.PlacesTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.location.Geofence;
import com.teldatia.db.BaseModel;
import com.teldatia.db.PlacesToAvoidRegionEvent;
import com.teldatia.stubs.playservices.PlayServices;
import com.teldatia.stubs.server.Account;

import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Robolectric runs the Android framework in-process, so broadcasts, receivers and notifications
 * can be inspected through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

  @Test
  public void enterIsPostedSyncedAndNotifiedThenExitIsPosted() throws Exception {
    Account account = signIn();
    grantLocation();
    addPlace(account, "Old bar", 47.61, -122.33, "Walk on by");
    // After a reboot the app registers the geofences of its places again.
    registerGeofences();
    // The registered geofence's request id is the place name, which the transitions below use to
    // name the region.
    assertEquals("Old bar", PlayServices.geofences.get(0).getRequestId());

    deliver(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "Old bar", 47.61, -122.33));
    // The broadcast stays open until the event is posted, so the process is not dropped before.
    ShadowBroadcastReceiver receiver = shadowOf(shadowOf(app()).getRegisteredReceivers().stream()
        .map(w -> w.broadcastReceiver).filter(r -> r instanceof GeofenceUpdateBroadcastReceiver).findFirst().get());
    // wentAsync proves the receiver called goAsync, and a done pending-result future proves it
    // finished that result after the post.
    assertTrue(receiver.wentAsync());
    assertTrue(shadowOf(receiver.getOriginalPendingResult()).getFuture().isDone());
    List<ObjectNode> events = account.logs(24);
    assertEquals(1, events.size());
    assertTrue(events.get(0).get("is_enter").asBoolean());
    assertEquals("Old bar", events.get(0).get("data").get("region_id").asText());
    // The logged radius must be 150; the why-screen test checks the map circle against the same
    // value.
    assertEquals(150, events.get(0).get("data").get("region_radius").asInt());
    // rr_id is the id that both the local lookup and the notification extra must match.
    int eventId = events.get(0).get("rr_id").asInt();

    // The sync brought the event in, and the notification opens the why screen for it.
    assertEquals("Old bar", new PlacesToAvoidRegionEvent(app().db(), app().dbCryptoKey(), eventId).regionId());
    NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = shadowOf(manager).getAllNotifications().get(0);
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals("com.teldatia.placesToAvoid.why.WhyNearOrAtPlaceActivity", open.getComponent().getClassName());
    // The default of 0 makes a missing extra fail unless the event id itself is 0.
    assertEquals(eventId, open.getIntExtra("region_event_id_extra", 0));

    deliver(transition(Geofence.GEOFENCE_TRANSITION_EXIT, "Old bar", 47.61, -122.33));
    events = account.logs(24);
    // The exit is appended as the second log entry, so index 1 must be the leaving event.
    assertEquals(2, events.size());
    assertFalse(events.get(1).get("is_enter").asBoolean());
  }

  @Test
  public void aFailedPostIsKeptAndSentWhenTheNetworkReturns() throws Exception {
    Account account = signIn();
    grantLocation();
    String serverUrl = app().serverBaseUrl();
    // Port 1 on loopback refuses connections, so the post fails; commit writes synchronously, so
    // the receiver reads the new URL.
    app().conf().edit().putString("server_base_url", "http://127.0.0.1:1").commit();
    // The broadcast is aimed straight at the receiver class with the action "geofence_update".
    app().sendBroadcast(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "Old bar", 47.61, -122.33)
        .setClass(app(), GeofenceUpdateBroadcastReceiver.class).setAction("geofence_update"));
    settle();
    // This reads up to ten locally stored models, limited to place-to-avoid region events.
    List<BaseModel> local = BaseModel.models(app().db(), 0, 10, null, app().dbCryptoKey(),
        Collections.singletonList(BaseModel.ModelType.PLACES_TO_AVOID_REGION_EVENT));
    assertEquals(1, local.size());
    assertTrue(((PlacesToAvoidRegionEvent) local.get(0)).isEnterEvent());
    assertTrue(account.logs(24).isEmpty());

    app().conf().edit().putString("server_base_url", serverUrl).commit();
    // The connectivity broadcast makes the kept event go out now that the real server URL is back.
    app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    settle();
    List<ObjectNode> events = account.logs(24);
    assertEquals(1, events.size());
    // is_realtime false marks an event that was sent later rather than at the moment of the
    // transition.
    assertFalse(events.get(0).get("is_realtime").asBoolean());
    assertTrue(events.get(0).get("is_enter").asBoolean());
  }
}
