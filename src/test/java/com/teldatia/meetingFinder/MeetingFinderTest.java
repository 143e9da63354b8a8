package com.teldatia.meetingFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.playservices.PlayServices;
import com.teldatia.stubs.playservices.StandInMap;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingFinderTest {
  /**
   * Server-side account whose bookmarks and logs the detail test checks.
   */
  private Account account;

  /** The device's calendar, with one calendar; keeps inserted events. */
  public static class FakeCalendarProvider extends ContentProvider {
    /**
     * Static, so the test can read what the app inserted through whatever provider instance
     * Robolectric created.
     */
    static final List<ContentValues> events = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // Whatever the URI or selection, the query returns one calendar with _ID 7 marked as
      // primary.
      MatrixCursor cursor = new MatrixCursor(new String[] {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY});
      cursor.addRow(new Object[] {7, 1});
      return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      events.add(values);
      // The returned URI ends in the running count, so the first insert yields ".../1".
      return Uri.withAppendedPath(uri, String.valueOf(events.size()));
    }

    /**
     * Type, delete and update are not used by these tests and do nothing.
     */
    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before
  public void setUp() {
    StubServer server = TestServer.start();
    PlayServices.reset();
    Application app = (Application) RuntimeEnvironment.getApplication();
    account = new Account();
    account.email = "meetings" + System.nanoTime() + "@example.com";
    app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(account, app.accountV2DeviceUuid())).commit();
    // Clears filters saved by an earlier test, so the list starts unfiltered.
    app.getSharedPreferences("meeting_filters", 0).edit().clear().commit();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // Location the finder searches around; the distances used in the assertions, such as 25 km,
    // are measured from this point.
    PlayServices.lastLocation = PlayServices.location(47.6062, -122.3321);
  }

  private static void settle() {
    // Settling the server, then the looper, then the server again covers replies that post UI work
    // and UI work that sends new requests.
    TestServer.settle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    TestServer.settle();
  }

  private MeetingFinderActivity openOnMonday() {
    MeetingFinderActivity activity = Robolectric.buildActivity(MeetingFinderActivity.class).setup().get();
    settle();
    TabLayout tabs = (TabLayout) activity.findViewById(R.id.dow_tab_layout);
    // TabLayout does not report a tab that is already selected as newly selected, so choosing tab
    // 0 first makes selecting tab 1 (Monday) load that day.
    tabs.getTabAt(0).select();
    tabs.getTabAt(1).select();
    settle();
    return activity;
  }

  private static void layout(RecyclerView list) {
    // Exact width with an AT_MOST height of 4000 lets every row be laid out as a child; getChildAt
    // only sees rows that were laid out.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 480, list.getMeasuredHeight());
  }

  /**
   * Returns the names of the laid-out rows in display order, and lays out the list as a side
   * effect.
   */
  private static List<String> names(RecyclerView list) {
    layout(list);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.meeting_name)).getText().toString());
    }
    return names;
  }

  private static View dialogView(MeetingFinderActivity activity, String tag) {
    // Reaches the dialog's decor view, because a DialogFragment's content is not part of the
    // activity's views.
    return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
  }

  @Test
  public void findsMeetingsNearTheCurrentLocationSortedAndFiltered() {
    MeetingFinderActivity activity = openOnMonday();
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // Monday's nearby meetings in the order the app sorts them; Lunch Bunch is the 1230 meeting
    // seen in the detail test.
    assertEquals(List.of("Early Birds", "Lunch Bunch", "Evening Tools"), names(list));

    // Evening only: filtered on the device, without a new request.
    shadowOf(activity).clickMenuItem(R.id.filter);
    settle();
    View filters = dialogView(activity, "filters");
    filters.findViewById(R.id.time_evening).performClick();
    filters.findViewById(R.id.done_button).performClick();
    // No request is pending right after done, which shows the time filter is applied to the loaded
    // list on the device.
    assertEquals(0, SAHTTPRequest.PENDING.get());
    settle();
    assertEquals(List.of("Evening Tools"), names(list));

    // A wider radius fetches again and finds the meeting 25 km away.
    shadowOf(activity).clickMenuItem(R.id.filter);
    settle();
    filters = dialogView(activity, "filters");
    filters.findViewById(R.id.distance_20).performClick();
    filters.findViewById(R.id.done_button).performClick();
    // Changing the radius leaves one request pending, so a distance change goes to the server.
    assertEquals(1, SAHTTPRequest.PENDING.get());
    settle();
    // Harbor Group now appears and the two earlier meetings stay out, since the evening filter
    // still applies.
    assertEquals(List.of("Harbor Group", "Evening Tools"), names(list));
  }

  @Test
  public void aSearchedPlaceWithNoMeetingsShowsAnEmptyList() {
    // A geocoder result placed far from every meeting; searching "faraway" lists it.
    PlayServices.addresses.add(PlayServices.address("Faraway Town", 10.0, 10.0));
    MeetingFinderActivity activity = openOnMonday();
    // Focusing the finder's search field opens the search dialog under the tag "search".
    activity.findViewById(R.id.search_view).findViewById(androidx.appcompat.R.id.search_src_text).requestFocus();
    settle();
    View search = dialogView(activity, "search");
    ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("faraway", true);
    settle();
    RecyclerView results = search.findViewById(R.id.recycler_view);
    layout(results);
    View row = null;
    // Looks for the row by its title; if no row matches, row stays null and the click below
    // throws, failing the test.
    for (int i = 0; i < results.getChildCount(); i++) {
      if ("Faraway Town".contentEquals(((TextView) results.getChildAt(i).findViewById(R.id.title)).getText())) {
        row = results.getChildAt(i);
      }
    }
    row.performClick();
    settle();
    // Picking that place searches around it and finds no meetings.
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
  }

  @Test
  public void mapShowsClustersCardsAndSearchesThisArea() {
    MeetingFinderActivity activity = openOnMonday();
    shadowOf(activity).clickMenuItem(R.id.map_list_toggle);
    settle();
    StandInMap map = PlayServices.lastMap();
    map.loadMap();
    // Markers appear only after several rounds of server and looper work, so this polls up to 20
    // settles and stops as soon as there are three.
    for (int i = 0; i < 20 && map.markers.size() < 3; i++) {
      settle();
    }
    assertEquals(3, map.markers.size());

    Map<String, Object> marker = null;
    for (Map<String, Object> m : map.markers) {
      if ("Lunch Bunch".equals(m.get("Title"))) {
        marker = m;
      }
    }
    // tapMarker returns true when the app handled the tap, which opens the card strip for that
    // meeting.
    assertTrue(map.tapMarker(marker));
    settle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.map_recycler_view_container).getVisibility());
    assertEquals(List.of("Lunch Bunch"), names(activity.findViewById(R.id.map_recycler_view)));

    // The user pans far away and searches there: the strip hides and nothing is found.
    map.panByUser(new com.google.android.gms.maps.model.LatLng(10, 10));
    settle();
    assertEquals(View.GONE, activity.findViewById(R.id.map_recycler_view_container).getVisibility());
    // Searching this area uses the panned-to place, where there are no meetings.
    activity.findViewById(R.id.search_map_button).performClick();
    settle();
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
  }

  @Test
  public void meetingDetailBookmarksCalendarCheckInAndDirections() {
    // Registers the fake provider under the calendar authority so the app's calendar queries and
    // inserts reach it.
    Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    MeetingFinderActivity activity = openOnMonday();

    activity.findViewById(R.id.bookmarks_button).performClick();
    // With no bookmarks yet, the bookmarks button shows a toast instead of a list.
    assertEquals(activity.getString(R.string.no_bookmarks_yet), ShadowToast.getTextOfLatestToast());

    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // Called only to lay out the list, so getChildAt(1), Lunch Bunch, exists.
    names(list);
    list.getChildAt(1).performClick();
    settle();
    View detail = dialogView(activity, "meeting_detail");
    assertEquals("Lunch Bunch", ((TextView) detail.findViewById(R.id.meeting_name)).getText().toString());
    detail.findViewById(R.id.bookmark_button).performClick();
    settle();
    // The bookmark is stored in the account's meeting_bookmarks data, with the meeting's time as
    // "1230".
    assertEquals(1, account.data.get("meeting_bookmarks").size());
    assertEquals("1230", account.data.get("meeting_bookmarks").get(0).get("time_HHmm").asText());

    // Add to calendar once.
    detail.findViewById(R.id.calendar_button).performClick();
    // Picks the first calendar in the chooser; the event then goes through the fake provider's
    // insert.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertEquals(1, FakeCalendarProvider.events.size());
    assertEquals("Lunch Bunch", FakeCalendarProvider.events.get(0).getAsString(CalendarContract.Events.TITLE));

    // Check in.
    detail.findViewById(R.id.check_in_button).performClick();
    settle();
    // Check-in asks for confirmation; only the positive button sends it.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    // The first entry of log 32 names the meeting checked in to.
    assertEquals("Lunch Bunch", account.logs(32).get(0).get("meeting_name").asText());

    // Directions, when a maps app is there.
    Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode("22 Oak Ave")));
    navigation.setPackage("com.google.android.apps.maps");
    ResolveInfo mapsApp = new ResolveInfo();
    mapsApp.activityInfo = new android.content.pm.ActivityInfo();
    mapsApp.activityInfo.packageName = "com.google.android.apps.maps";
    mapsApp.activityInfo.name = "Maps";
    // Registering a resolver for this exact navigation intent makes the maps app look installed,
    // so directions go to it.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(navigation, mapsApp);
    detail.findViewById(R.id.directions_button).performClick();
    // Only the data URI is compared, with the address encoded as the q parameter.
    assertEquals(navigation.getData(), shadowOf(activity).getNextStartedActivity().getData());

    // The bookmark list opens it again; delete removes the bookmark.
    detail.findViewById(R.id.close_button).performClick();
    settle();
    activity.findViewById(R.id.bookmarks_button).performClick();
    settle();
    // The bookmarks dialog's list uses the id recyclerView, unlike the finder's recycler_view.
    RecyclerView bookmarks = dialogView(activity, "bookmarks").findViewById(R.id.recyclerView);
    layout(bookmarks);
    bookmarks.getChildAt(0).performClick();
    settle();
    androidx.appcompat.widget.Toolbar toolbar = dialogView(activity, "meeting_detail").findViewById(R.id.toolbar);
    // Delete lives in the detail toolbar's menu, and running it removes the bookmark on the
    // server.
    toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
    settle();
    assertEquals(0, account.data.get("meeting_bookmarks").size());
  }

  @Test
  public void switchesBetweenOnlineAndInPerson() {
    MeetingFinderOnlineActivity online = Robolectric.buildActivity(MeetingFinderOnlineActivity.class).setup().get();
    online.findViewById(R.id.virtualInPerson_inPerson).performClick();
    Intent inPerson = shadowOf(online).getNextStartedActivity();
    assertEquals(MeetingFinderActivity.class.getName(), inPerson.getComponent().getClassName());

    MeetingFinderActivity finder = Robolectric.buildActivity(MeetingFinderActivity.class, inPerson).setup().get();
    settle();
    assertEquals(View.VISIBLE, finder.findViewById(R.id.virtualInPersonSegmented).getVisibility());
    finder.findViewById(R.id.virtualInPerson_virtual).performClick();
    Intent back = shadowOf(finder).getNextStartedActivity();
    assertEquals(MeetingFinderOnlineActivity.class.getName(), back.getComponent().getClassName());
    // Going back to the online finder sets FLAG_ACTIVITY_CLEAR_TOP, so an online finder already in
    // the task is reused instead of stacked.
    assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
  }
}
