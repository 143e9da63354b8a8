/*
 * Robolectric tests of the places-to-avoid screen, run against a stub server account and stubbed
 * Play services. They cover the empty state, the list with drag reordering, map mode with its
 * cards, adding a place once location permissions are granted, a denied permission, and editing
 * then deleting a place. Each test signs in to a new account and seeds places on the server with
 * addPlace before opening the screen. After each action it calls settle, so requests and posted
 * work finish. Results are read from the server account's places_to_avoid array and from the
 * geofences held by PlayServices.
 */
package com.teldatia.placesToAvoid;

import static com.teldatia.placesToAvoid.PlacesTestSupport.addPlace;
import static com.teldatia.placesToAvoid.PlacesTestSupport.clickText;
import static com.teldatia.placesToAvoid.PlacesTestSupport.grantLocation;
import static com.teldatia.placesToAvoid.PlacesTestSupport.settle;
import static com.teldatia.placesToAvoid.PlacesTestSupport.signIn;
import static com.teldatia.placesToAvoid.PlacesTestSupport.visible;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.stubs.playservices.PlayServices;
import com.teldatia.stubs.playservices.StandInMap;
import com.teldatia.stubs.server.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlacesToAvoidTest {

  /**
   * settle after setup lets the fetch of places from the server finish, so rows exist when the
   * test reads them.
   */
  private PlacesToAvoidActivity open() {
    ActivityController<PlacesToAvoidActivity> controller = Robolectric.buildActivity(PlacesToAvoidActivity.class).setup();
    settle();
    return controller.get();
  }

  private static RecyclerView list(PlacesToAvoidActivity activity) {
    return activity.findViewById(R.id.list_recycler_view);
  }

  /**
   * findViewByPosition returns only rows that are laid out, so this is used just for positions on
   * screen.
   */
  private static String rowText(PlacesToAvoidActivity activity, int position) {
    RecyclerView list = list(activity);
    return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.text)).getText().toString();
  }

  /**
   * The add and edit dialogs are fragments found by tag; their decor view is the root for the view
   * searches in PlacesTestSupport.
   */
  private static View dialogView(PlacesToAvoidActivity activity, String tag) {
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    return dialog.getDialog().getWindow().getDecorView();
  }

  @Test
  public void emptyListShowsItsText() {
    signIn();
    PlacesToAvoidActivity activity = open();
    // With no places on the server, the empty text shows and the list is gone.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    assertEquals(View.GONE, list(activity).getVisibility());
  }

  @Test
  public void listShowsPlacesAndReorderSavesTheWholeList() {
    Account account = signIn();
    grantLocation();
    addPlace(account, "Old bar", 47.61, -122.33, "Walk on by");
    addPlace(account, "Corner shop", 47.62, -122.34, "");
    PlacesToAvoidActivity activity = open();

    String first = rowText(activity, 0);
    // The row text joins name, location description, message and actions with blank lines. The 150
    // m distance set by addPlace appears as 164 yd, since 150 m is about 164.04 yards.
    assertTrue(first, first.startsWith("Old bar\n\nOld bar street"));
    assertTrue(first, first.contains("What to tell yourself if near\n\nWalk on by"));
    assertTrue(first, first.contains("Actions if within 164 yd\n\n- Show my message"));
    // Fetched places get their geofences.
    assertEquals(2, PlayServices.geofences.size());

    // Reorder: drag the first row's handle below the second.
    shadowOf(activity).clickMenuItem(R.id.reorder_menu_item);
    settle();
    RecyclerView list = list(activity);
    View row = list.getLayoutManager().findViewByPosition(0);
    View handle = row.findViewById(R.id.handle);
    // Touch points are in list coordinates: the row's offset plus the handle's offset, one pixel
    // inside the handle.
    float x = row.getLeft() + handle.getLeft() + 1;
    float y = row.getTop() + handle.getTop() + 1;
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    // Ten moves of 40 px each, 10 ms apart, carry the drag 400 px down, far enough for the first
    // row to end below the second, as the assertions expect.
    for (int i = 1; i <= 10; i++) {
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
    }
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 400, 0));
    settle();

    // The reorder is saved as the whole list: the server array now holds the two places swapped.
    assertEquals("Corner shop", account.data.get("places_to_avoid").get(0).get("name").asText());
    assertEquals("Old bar", account.data.get("places_to_avoid").get(1).get("name").asText());
  }

  @Test
  public void mapModeShowsMarkersAndCardsThatCentreAndEdit() {
    Account account = signIn();
    grantLocation();
    addPlace(account, "Old bar", 47.61, -122.33, "");
    addPlace(account, "Corner shop", 47.62, -122.34, "");
    PlacesToAvoidActivity activity = open();
    activity.findViewById(R.id.map_button).performClick();
    // Map mode uses the stubbed map from PlayServices.lastMap; loadMap makes it ready, and after
    // settle it holds one marker per place.
    StandInMap map = PlayServices.lastMap();
    map.loadMap();
    settle();
    assertEquals(View.GONE, list(activity).getVisibility());
    assertEquals(2, map.markers.size());
    assertEquals("Corner shop", map.markers.get(1).get("Title"));
    // The camera starts between the two places: latitudes 47.61 and 47.62 average to 47.615.
    assertEquals(47.615, map.cameraTarget().latitude, 1e-6);

    // Snapping to the second card centres its marker; its edit button opens the edit dialog.
    RecyclerView cards = activity.findViewById(R.id.map_recycler_view);
    // Scrolling the cards to position 1 must move the camera to that place's longitude, -122.34.
    cards.smoothScrollToPosition(1);
    settle();
    assertEquals(-122.34, map.cameraTarget().longitude, 1e-6);
    View card = cards.getLayoutManager().findViewByPosition(1);
    assertEquals("Corner shop", ((TextView) card.findViewById(R.id.name)).getText().toString());
    card.findViewById(R.id.edit_button).performClick();
    settle();
    assertEquals("Corner shop", ((EditText) dialogView(activity, "edit_place").findViewById(R.id.edit_name)).getText().toString());
  }

  @Test
  public void addPlaceAfterGrantingPermissionWithSearchedLocationAndSuggestedMessage() {
    Account account = signIn();
    addPlace(account, "Old bar", 47.61, -122.33, "You know this is not a good place");
    PlayServices.addresses.add(PlayServices.address("Dive Bar", 47.60, -122.30));
    PlayServices.addresses.add(PlayServices.address("Next door", 47.602, -122.302));
    PlacesToAvoidActivity activity = open();

    // The list asks for fine location first; the user grants it.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // The permission result is delivered by calling the callback directly, after the shadow
    // application has granted the permission, so later permission checks see it held.
    activity.onRequestPermissionsResult(PlacesToAvoidActivity.REQUEST_FINE_LOCATION,
        new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});

    // With fine held, Add asks for background location alone; once granted the add dialog opens.
    activity.findViewById(R.id.add_button).performClick();
    // Add opens no dialog yet. Instead, the last permission request has the background request
    // code and asks for background location alone.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag("add_place"));
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertEquals(PlacesToAvoidActivity.REQUEST_BACKGROUND_LOCATION, asked.requestCode);
    assertArrayEquals(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, asked.requestedPermissions);
    // grantLocation grants fine, coarse and background location together before the background
    // result is reported.
    grantLocation();
    activity.onRequestPermissionsResult(PlacesToAvoidActivity.REQUEST_BACKGROUND_LOCATION,
        new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
    settle();
    View dialog = dialogView(activity, "add_place");

    // No location yet: refused.
    ((EditText) dialog.findViewById(R.id.edit_name)).setText("Dive Bar");
    // The done button is found with visible() because the search panel has its own button with the
    // same id; the first visible one is the dialog's. Without a location, it shows the
    // please-set-a-location alert.
    visible(dialog, R.id.done_button).performClick();
    assertEquals(activity.getString(R.string.please_set_a_location),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    // A suggested message.
    dialog.findViewById(R.id.pick_suggestion).performClick();
    settle();
    // clickText climbs from the suggestion's text to its nearest parent with a click listener; the
    // chosen suggestion must fill the message field.
    clickText(dialog, activity.getString(R.string.rational_wants_you_to_leave));
    settle();
    assertEquals(activity.getString(R.string.rational_wants_you_to_leave),
        ((EditText) dialog.findViewById(R.id.edit_message)).getText().toString());

    // Set the location by search, then the map pin.
    dialog.findViewById(R.id.set_location_button).performClick();
    settle();
    SearchView search = dialog.findViewById(R.id.search_view);
    // While the search panel shows, its own done button stays gone.
    assertEquals(View.GONE, ((View) search.getParent()).findViewById(R.id.done_button).getVisibility());
    // setQuery with submit true runs the search; the stubbed address list gives Dive Bar as a
    // result, which is then tapped.
    search.setQuery("dive", true);
    settle();
    clickText(dialog, "Dive Bar");
    settle();
    StandInMap map = PlayServices.lastMap();
    map.loadMap();
    settle();
    assertEquals("Dive Bar", map.markers.get(0).get("Title"));
    // The user drags the map: the pin moves and is named by a reverse look-up.
    map.panByUser(new com.google.android.gms.maps.model.LatLng(47.602, -122.302));
    settle();
    visible(dialog, R.id.done_button).performClick();
    settle();
    assertEquals("Next door", ((TextView) dialog.findViewById(R.id.map_description)).getText().toString());
    // Selects the send beacon action; the saved place later lists send_beacon as its first action.
    PlacesTestSupport.findText(dialog, activity.getString(R.string.action_send_beacon)).performClick();

    // A name already used is refused, a new one saved.
    ((EditText) dialog.findViewById(R.id.edit_name)).setText("Old bar");
    // Old bar already exists on the server, so the name field gets an error and nothing is saved.
    visible(dialog, R.id.done_button).performClick();
    assertEquals(activity.getString(R.string.place_name_already_used),
        ((EditText) dialog.findViewById(R.id.edit_name)).getError().toString());
    ((EditText) dialog.findViewById(R.id.edit_name)).setText("Dive Bar");
    visible(dialog, R.id.done_button).performClick();
    settle();

    // The new place is appended after Old bar, with the panned latitude, the chosen action and the
    // suggested message, and a geofence is registered under its name.
    assertEquals(2, account.data.get("places_to_avoid").size());
    assertEquals("Dive Bar", account.data.get("places_to_avoid").get(1).get("name").asText());
    assertEquals(47.602, account.data.get("places_to_avoid").get(1).get("coordinates").get("latitude").asDouble(), 1e-6);
    assertEquals("send_beacon", account.data.get("places_to_avoid").get(1).get("action_ids").get(0).asText());
    assertEquals(activity.getString(R.string.rational_wants_you_to_leave),
        account.data.get("places_to_avoid").get(1).get("tell_yourself_message").asText());
    assertNotNull(PlayServices.geofences.stream().filter(g -> g.getRequestId().equals("Dive Bar")).findFirst().orElse(null));
  }

  @Test
  public void deniedLocationExplainsAndGoBackLeaves() {
    Account account = signIn();
    addPlace(account, "Old bar", 47.61, -122.33, "");
    PlacesToAvoidActivity activity = open();
    // With the rationale flag set, an empty permission result leads to an explanation dialog, and
    // its negative button finishes the screen.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
    activity.onRequestPermissionsResult(PlacesToAvoidActivity.REQUEST_FINE_LOCATION, new String[0], new int[0]);
    android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.this_feature_requires_location_permission), shadowOf(dialog).getMessage().toString());
    dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void editAndDeleteAPlace() {
    Account account = signIn();
    grantLocation();
    addPlace(account, "Old bar", 47.61, -122.33, "Walk on by");
    PlacesToAvoidActivity activity = open();

    // Reading the row first fails the test early if position 0 is not laid out before it is
    // clicked.
    rowText(activity, 0);
    list(activity).getLayoutManager().findViewByPosition(0).performClick();
    settle();
    View dialog = dialogView(activity, "edit_place");
    ((EditText) dialog.findViewById(R.id.edit_name)).setText("Old pub");
    // One tap on add distance raises the radius from 150 to 200 m, as the server value shows.
    dialog.findViewById(R.id.add_distance_button).performClick();
    visible(dialog, R.id.done_button).performClick();
    settle();
    assertEquals("Old pub", account.data.get("places_to_avoid").get(0).get("name").asText());
    assertEquals(200, account.data.get("places_to_avoid").get(0).get("distance_in_meters").asInt());
    // After the rename, the geofence is registered under the new name.
    assertEquals("Old pub", PlayServices.geofences.get(0).getRequestId());
    assertTrue(rowText(activity, 0).startsWith("Old pub"));

    list(activity).getLayoutManager().findViewByPosition(0).performClick();
    settle();
    DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_place");
    androidx.appcompat.widget.Toolbar toolbar = edit.getDialog().findViewById(R.id.toolbar);
    // Delete is triggered through the edit dialog toolbar's menu and then confirmed in an alert.
    // Afterwards the server list and the geofences are empty, and the empty text shows again.
    toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals(0, account.data.get("places_to_avoid").size());
    assertTrue(PlayServices.geofences.isEmpty());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
  }
}
