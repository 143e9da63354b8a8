/*
 * Shows support meetings around a search location, either as a list for one day of the week or as
 * clustered markers on a map. The search location comes from the device's last known location,
 * from the search dialog, or from the visible map area. Each location or radius change posts a
 * request, and the response is sorted into seven per-day buckets by setAndFilterMeetings, which
 * applies the program, tag and time-of-day filters and orders each day by time. mMeetingsByDOW
 * feeds both the list adapter and the map markers, and mDow picks which bucket is shown. The map
 * is built the first time the user switches to it, so map refreshes run only once mapFragment
 * exists.
 */
package com.teldatia.meetingFinder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.teldatia.Application;
import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityMeetingFinderBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.helpers.Distance;
import com.teldatia.jsonmapped.meetingFinder.Bookmark;
import com.teldatia.jsonmapped.meetingFinder.BookmarkAndFilterOptionsResponse;
import com.teldatia.jsonmapped.meetingFinder.Meeting;
import com.teldatia.jsonmapped.meetingFinder.MeetingsForLocationResponse;
import com.teldatia.jsonmapped.meetingFinder.ScheduledTime;
import com.teldatia.jsonmapped.meetingFinder.SupportProgramType;
import com.teldatia.logs.viewholders.HorizontalDividerItemDecoration;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.DateHelper;
import com.teldatia.util.HorizontalCardHelper;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.location.SearchLocation;
import com.teldatia.util.location.SearchLocationFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class MeetingFinderActivity extends RRNoDrawActivity implements SearchLocationFragment.OnSearchLocationSelectedListener, BookmarkEventListener, MeetingFilters.OnFiltersChangedListener, ClusterManager.OnClusterClickListener<MeetingClusterItem>, ClusterManager.OnClusterItemClickListener<MeetingClusterItem> {
  private static final String TAG = MeetingFinderActivity.class.getSimpleName();
  /**
   * Number of day buckets; tab positions and recurringDayOfWeek values are used as indexes 0 to 6
   * into mMeetingsByDOW.
   */
  private static final int NUM_DOW = 7;
  /**
   * Pixel padding kept around the combined marker bounds when the camera fits all of a day's
   * meetings.
   */
  private static final int MAP_PADDING_PX = 100;
  /**
   * Request code that onRequestPermissionsResult checks for the location permission prompt.
   */
  private static final int REQUEST_LOCATION_PERMISSION = 4;
  private ActivityMeetingFinderBinding binding;
  /**
   * Selected day index, equal to the selected tab position; it chooses the bucket shown by the
   * list, the map and the detail dialog.
   */
  private int mDow;
  /**
   * When non-null, replaces the filter-derived search radius; the map search button sets it from
   * the visible region, and a change to the distance filter clears it.
   */
  private Long mOverrideFilterDistanceMeters = null;
  /**
   * Radius the server reports for the currently loaded meetings; onFiltersChanged compares it with
   * the current radius to choose between a new request and a local refilter.
   */
  private Long mDistanceMetersForMeetings;
  /**
   * Unfiltered meetings from the last response, rebuilt into day buckets on every local refilter.
   */
  private ArrayList<Meeting> mAllMeetings;
  /**
   * Seven lists, one per day, replaced by a new outer list on each refilter, so adapters must be
   * handed the new reference; a meeting with two matching times on the same day appears twice in
   * that day's list.
   */
  private ArrayList<ArrayList<Meeting>> mMeetingsByDOW;
  private MeetingListAdapter mListAdapter;
  /**
   * Card strip adapter shown under the map; null until setupMap runs.
   */
  private SelectedMeetingMapAdapter mMapAdapter;
  /**
   * Center of the current search; null until a location is found or chosen, and
   * fetchMeetingsForLocation does nothing while it is null.
   */
  private SearchLocation mSearchLocation;

  /**
   * Optional extra; only an explicit true keeps the virtual/in-person switch visible.
   */
  @InjectExtra(optional = true, value = "showVirtualInPersonSegmented")
  protected Boolean showVirtualInPersonSegmented;

  protected SupportMapFragment mapFragment;
  /**
   * Built on the first map-ready callback in updateMapMarkers and reused for every later refresh.
   */
  private ClusterManager<MeetingClusterItem> mClusterManager;

  private TabLayout.OnTabSelectedListener mOnTabSelectedListener;

  private OnMeetingClickedListener mOnMeetingClickedListener;

  /**
   * Null until the bookmark and filter options request succeeds; afterwards replaced or edited
   * through the BookmarkEventListener methods.
   */
  private ArrayList<Bookmark> mBookmarks;
  private ArrayList<String> mAllFilterTags;
  private ArrayList<SupportProgramType> mAllSupportProgramTypes;
  /**
   * Each listener receives the whole bookmark list after every update or delete.
   */
  private ArrayList<BookmarksChangedListener> mBookmarkListeners = new ArrayList<>();

  private MeetingFilters mMeetingFilters;
  private boolean mIsListShowing = true;

  /**
   * Set when the permission prompt is denied or cancelled, and reported through
   * hasAlreadyDeniedLocationPermissions.
   */
  private boolean mAlreadyDeniedLocationPermission = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityMeetingFinderBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setupActivity(getString(R.string.meeting_finder));

    // Ask for location permissions and fetch location.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      // Only fine location is requested; if either fine or coarse is already granted the location
      // is fetched at once, otherwise fetching waits for onRequestPermissionsResult.
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    } else {
      fetchLastLocation();
    }

    // Filters must exist before onResume registers for their changes and before any response is
    // filtered.
    mMeetingFilters = new MeetingFilters(this);

    // Runs alongside the location lookup; the bookmarks button and filter dialog depend on its
    // result.
    fetchBookmarksAndFilterOptions();

    // Hide if the flag is not on.
    if (!Boolean.TRUE.equals(showVirtualInPersonSegmented)) {
      binding.virtualInPersonSegmented.setVisibility(View.GONE);
    }

    // The tab listener is attached only in onResume, so this selection does not reach
    // onTabSelected; mDow is set here directly and the list adapter is created with it.
    mDow = DateHelper.dow();
    binding.dowTabLayout.getRoot().getTabAt(mDow).select();
    // Seven empty buckets let the list adapter count items before the first response arrives.
    initializeMeetingsByDOW();

    // When a card is clicked
    mOnMeetingClickedListener = new OnMeetingClickedListener() {
      @Override
      public void onMeetingClicked(Meeting meeting) {
        MeetingDetailDialogFragment meetingDialog = new MeetingDetailDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dow_arg", mDow);
        args.putParcelable("meeting_arg", meeting);
        args.putParcelable("search_location_arg", mSearchLocation);
        args.putBoolean("is_bookmarked_arg", isBookmarked(meeting));
        meetingDialog.setArguments(args);
        meetingDialog.show(getSupportFragmentManager().beginTransaction(), "meeting_detail");
      }
    };

    // The adapter keeps a reference to the bucket list, so every refilter must call
    // setMeetingsByDow with the new lists.
    mListAdapter = new MeetingListAdapter(this, mMeetingsByDOW, mDow, mOnMeetingClickedListener);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(MeetingFinderActivity.this));
    binding.recyclerView.setAdapter(mListAdapter);

    Drawable dividerDrawable = getResources().getDrawable(R.drawable.grey_line);
    binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration(dividerDrawable));

    // Choosing virtual opens the online finder with FLAG_ACTIVITY_CLEAR_TOP; picking in-person
    // does nothing here, and onResume checks in-person again on return.
    binding.virtualInPersonSegmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.virtualInPerson_virtual) {
          Intent intent = new Intent(MeetingFinderActivity.this, MeetingFinderOnlineActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          transitionNone();
        }
      }
    });

    // Changing the day updates the list and, once the map exists, redraws markers for that day;
    // attached in onResume and detached in onPause.
    mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        mDow = tab.getPosition();
        if (mListAdapter != null) {
          mListAdapter.setDOW(mDow);
        }
        if (mapFragment != null) {
          updateMapMarkers();
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    };

    // Ensure the control starts unfocused.
    binding.searchView.clearFocus();
    // The search field acts as a button: on focus it hides the keyboard, drops focus and opens
    // SearchLocationFragment, whose choice comes back through searchLocationSelected.
    binding.searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          // Hide keyboard
          InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(binding.searchView.getWindowToken(), 0);

          binding.searchView.clearFocus();
          SearchLocationFragment locationFragment = new SearchLocationFragment();
          locationFragment.show(getSupportFragmentManager().beginTransaction(), "search");
        }
      }
    });

    // Searches the visible map area; it does nothing before the map is created, because the map is
    // built only when switching to it.
    binding.searchMapButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mapFragment == null) {
          return;
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
          @Override
          public void onMapReady(GoogleMap googleMap) {
            // The radius is the distance from the visible center to the northeast corner, so a
            // view whose corner lies 3000 m from its center searches 3000 m around that center
            // instead of the filter radius.
            LatLngBounds mapBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            SearchLocation mapLocation = new SearchLocation(mapBounds.getCenter());
            mapLocation.title = MeetingFinderActivity.this.getString(R.string.map_center);

            // Override the filter distance meters based on the visible map region.
            mOverrideFilterDistanceMeters = (long) Distance.calculateDistanceInMeters(mapBounds.getCenter(), mapBounds.northeast);
            Log.d(TAG, "Override filter distance meters: " + mOverrideFilterDistanceMeters);

            searchLocationSelected(mapLocation);
          }
        });
      }
    });

    // Ignored until bookmarks load; an empty list shows a centered toast, otherwise a dialog gets
    // the bookmarks and the search location.
    binding.bookmarksButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mBookmarks == null) {
          return;
        }
        if (mBookmarks.isEmpty()) {
          Toast toast = Toast.makeText(MeetingFinderActivity.this, getString(R.string.no_bookmarks_yet), Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        } else {
          BookmarksDialogFragment bookmarksDialogFragment = new BookmarksDialogFragment();
          Bundle bookmarkArgs = new Bundle();
          bookmarkArgs.putParcelableArrayList("bookmarks_arg", mBookmarks);
          bookmarkArgs.putParcelable("search_location_arg", mSearchLocation);
          bookmarksDialogFragment.setArguments(bookmarkArgs);
          bookmarksDialogFragment.show(getSupportFragmentManager().beginTransaction(), "bookmarks");
        }
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // Adds the filter and map/list toggle items handled in onOptionsItemSelected.
    inflater.inflate(R.menu.filter_map_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Listeners are detached while paused so tab and filter changes do not trigger fetches or
    // redraws; onResume attaches them again.
    binding.dowTabLayout.getRoot().removeOnTabSelectedListener(mOnTabSelectedListener);
    mMeetingFilters.removeOnFiltersChangedListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    binding.dowTabLayout.getRoot().addOnTabSelectedListener(mOnTabSelectedListener);
    mMeetingFilters.addOnFiltersChangedListener(this);

    RadioButton inPersonButton = this.findViewById(R.id.virtualInPerson_inPerson);
    // Resets the switch to in-person on every resume; checking it fires onCheckedChanged with the
    // in-person id, which starts nothing.
    inPersonButton.setChecked(true);
  }

  @Override
  public void onFiltersChanged(String key) {
    // Reset the map filter override if set.
    if (mMeetingFilters.isDistanceKey(key)) {
      mOverrideFilterDistanceMeters = null;
    }

    if (mDistanceMetersForMeetings == null || !mDistanceMetersForMeetings.equals(getFilterDistanceInMeters())) {
      fetchMeetingsForLocation();
    } else {
      // Rebuilds the buckets, then hands the new lists to the adapter, since the old reference is
      // no longer filled.
      setAndFilterMeetings();
      mListAdapter.setMeetingsByDow(mMeetingsByDOW);
      if (mapFragment != null) {
        updateMapMarkers();
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.filter:
        showFilterDialog();
        return true;
      case R.id.map_list_toggle:
        toggleMapList();
        // After toggling, the item is titled with the view it will switch to next: map while the
        // list is showing, list while the map is showing.
        item.setTitle(isListShowing() ? R.string.map : R.string.list);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode != REQUEST_LOCATION_PERMISSION) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    // An empty result array, as when the prompt is cancelled, counts as a denial just like a
    // refusal.
    if (grantResults.length == 0 ||
        grantResults[0] != PackageManager.PERMISSION_GRANTED) {
      mAlreadyDeniedLocationPermission = true;
    } else {
      fetchLastLocation();
    }
  }

  @Override
  public void searchLocationSelected(SearchLocation searchLocation) {
    // Once the search location is changed, fetch.
    mSearchLocation = searchLocation;
    if (mMapAdapter != null) {
      mMapAdapter.mSearchLocation = searchLocation;
    }
    fetchMeetingsForLocation();

    // Passing false fills the field with the location title without submitting a query.
    binding.searchView.setQuery(searchLocation.title, false);
    binding.searchView.clearFocus();
  }

  @Override
  public void addBookmarksChangedListener(BookmarksChangedListener listener) {
    mBookmarkListeners.add(listener);
  }

  @Override
  public void removeBookmarksChangedListener(BookmarksChangedListener listener) {
    mBookmarkListeners.remove(listener);
  }

  @Override
  public void updateBookmarks(ArrayList<Bookmark> bookmarks) {
    mBookmarks = bookmarks;
    for (BookmarksChangedListener listener : mBookmarkListeners) {
      listener.updateBookmarks(mBookmarks);
    }
  }

  @Override
  public void deleteBookmark(int bookmarkId) {
    for (Iterator<Bookmark> iter = mBookmarks.iterator(); iter.hasNext(); ) {
      if (iter.next().id == bookmarkId) {
        iter.remove();
        break;
      }
    }
    for (BookmarksChangedListener listener : mBookmarkListeners) {
      listener.updateBookmarks(mBookmarks);
    }
  }

  @Override
  public boolean hasAlreadyDeniedLocationPermissions() {
    return mAlreadyDeniedLocationPermission;
  }

  @Override
  public boolean onClusterClick(Cluster<MeetingClusterItem> cluster) {
    ArrayList<Meeting> meetings = new ArrayList<>();
    for (MeetingClusterItem item : cluster.getItems()) {
      meetings.add(item.getMeeting());
    }
    binding.mapRecyclerViewContainer.setVisibility(View.VISIBLE);
    binding.searchMapButton.setVisibility(View.GONE);
    mMapAdapter.setMeetings(meetings);
    return true;
  }

  @Override
  public boolean onClusterItemClick(MeetingClusterItem item) {
    ArrayList<Meeting> meetings = new ArrayList<>();
    meetings.add(item.getMeeting());
    binding.mapRecyclerViewContainer.setVisibility(View.VISIBLE);
    binding.searchMapButton.setVisibility(View.GONE);
    mMapAdapter.setMeetings(meetings);
    return true;
  }

  /**
   * Callers reach this only after a permission check. A null last location shows a notice and
   * leaves mSearchLocation unset, so nothing loads until the user picks a location; otherwise the
   * device location becomes the search center and meetings are fetched.
   */
  @SuppressLint("MissingPermission")
  private void fetchLastLocation() {
    FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    fusedLocationClient.getLastLocation()
        .addOnSuccessListener(new OnSuccessListener<Location>() {
          @Override
          public void onSuccess(Location location) {
            if (location == null) {
              // Alert the user to turn on location.
              new AlertDialog.Builder(MeetingFinderActivity.this)
                  .setTitle(R.string.current_location_not_found)
                  .setMessage(R.string.turn_on_location_for_better_search_results)
                  .setNeutralButton(R.string.ok, null)
                  .setCancelable(true)
                  .create().show();
              return;
            }
            mSearchLocation = new SearchLocation(location);
            mSearchLocation.title = getString(R.string.current_location);
            mSearchLocation.details = getString(R.string.current_location);
            fetchMeetingsForLocation();
          }
        });
  }

  private void fetchBookmarksAndFilterOptions() {
    // On failure the generic dialog offers a retry that reruns this whole request. On success the
    // bookmarks, tag list and program types become available to the bookmark button, isBookmarked,
    // the filter dialog and marker colors.
    SAHTTPDelegate<BookmarkAndFilterOptionsResponse> delegate = new SAHTTPDelegate<BookmarkAndFilterOptionsResponse>() {
      @Override
      public void requestFailed(SAHTTPDelegate.FailureType failureType, String errorMessage, int httpStatusCode, HashMap<String, Object> headers) {
        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
          @Override
          public void retry() {
            fetchBookmarksAndFilterOptions();
          }
        });
      }

      @Override
      public void requestSuccess(BookmarkAndFilterOptionsResponse response, int statusCode) {
        mBookmarks = response.bookmarks;
        mAllFilterTags = response.allFilterTags;
        mAllSupportProgramTypes = response.allProgramTypes;
      }
    };
    // Sent with no body.
    new SAHTTPRequest<>("recovery_path/get_support_meeting_bookmarks_and_filter_options", null, delegate, 0, BookmarkAndFilterOptionsResponse.class, app);
  }

  private void fetchMeetingsForLocation() {
    // Returns early before any location is known; the location callbacks call this again once one
    // is set.
    if (mSearchLocation == null) {
      // No location to search around yet.
      return;
    }
    // Body is latitude, longitude and the current radius in meters, so a retry rebuilds it from
    // whatever state holds at that moment.
    ObjectMapper objectMapper = new ObjectMapper();
    ObjectNode json = objectMapper.createObjectNode();
    json.put("latitude", mSearchLocation.latitude);
    json.put("longitude", mSearchLocation.longitude);
    json.put("distance_meters", getFilterDistanceInMeters());
    binding.throbber.throbber.setVisibility(View.VISIBLE);

    SAHTTPDelegate<MeetingsForLocationResponse> delegate = new SAHTTPDelegate<MeetingsForLocationResponse>() {
      @Override
      public void requestFailed(FailureType failureType, String errorMessage, int httpStatusCode, HashMap<String, Object> headers) {
        binding.throbber.throbber.setVisibility(View.GONE);

        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
          @Override
          public void retry() {
            fetchMeetingsForLocation();
          }
        });
      }

      @Override
      public void requestSuccess(MeetingsForLocationResponse meetingsResponse, int httpStatusCode) {
        binding.throbber.throbber.setVisibility(View.GONE);

        // Stores the radius the server reports rather than the one requested, so onFiltersChanged
        // compares against what the loaded meetings were fetched with.
        mDistanceMetersForMeetings = meetingsResponse.distanceMeters;
        mAllMeetings = meetingsResponse.meetings;
        setAndFilterMeetings();
        // The list adapter always gets the new buckets; the map is redrawn only after it has been
        // created.
        mListAdapter.setMeetingsByDow(mMeetingsByDOW);
        if (mapFragment != null) {
          updateMapMarkers();
        }
      }
    };
    new SAHTTPRequest<>("recovery_path/get_support_meetings_for_location", json, delegate, 0, MeetingsForLocationResponse.class, app);
  }

  @ColorInt
  private int getColor(String programRef) {
    if (mAllSupportProgramTypes == null) {
      return Color.GRAY;
    }
    for (SupportProgramType programType : mAllSupportProgramTypes) {
      if (programType.ref.equals(programRef)) {
        return Color.parseColor(programType.colorHex);
      }
    }
    return Color.GRAY;
  }

  private Long getFilterDistanceInMeters() {
    // The map-area override wins. Otherwise the filter distance is converted: each unit is 1000 m
    // with metric units and 1609 m otherwise, so 10 units gives 10000 m or 16090 m.
    if (mOverrideFilterDistanceMeters != null) {
      return mOverrideFilterDistanceMeters;
    }
    Integer units = mMeetingFilters.getDistanceLocalUnits();
    Long meters = Application.useMetricUnits() ? units * 1000L : units * 1609L;
    Log.d(TAG, "Filter distance meters: " + meters);
    return meters;
  }

  /**
   * Creates a new outer list each call; adapters keep the old one until they are handed the new
   * one.
   */
  private void initializeMeetingsByDOW() {
    mMeetingsByDOW = new ArrayList<ArrayList<Meeting>>(NUM_DOW);
    for (int i = 0; i < NUM_DOW; i++) {
      mMeetingsByDOW.add(new ArrayList<Meeting>());
    }
  }

  /**
   * Matches by meeting ref; before bookmarks load every meeting counts as not bookmarked.
   */
  private boolean isBookmarked(Meeting meeting) {
    if (mBookmarks == null) {
      return false;
    }
    for (Bookmark bookmark : mBookmarks) {
      if (bookmark.meeting.ref.equals(meeting.ref)) {
        return true;
      }
    }
    return false;
  }

  private boolean isListShowing() {
    return mIsListShowing;
  }

  /**
   * Any value other than morning, afternoon or evening lets every time through.
   */
  private boolean isRightTimeOfDay(String timeHHmm) {
    String timeOfDay = mMeetingFilters.getTimeOfDay();

    switch (timeOfDay) {
      case "morning":
        return MeetingHelper.isMorning(timeHHmm);
      case "afternoon":
        return MeetingHelper.isAfternoon(timeHHmm);
      case "evening":
        return MeetingHelper.isEvening(timeHHmm);
      default:
        return true;
    }
  }

  /**
   * A meeting is kept only if it has scheduled times, its program is not excluded and its tags
   * include every required tag. Each kept time that passes the time-of-day filter and has a day in
   * 0 to 6 adds the meeting to that day's bucket. Example: times on day 1 at 09:00 and day 4 at
   * 19:00 with the morning filter put the meeting only in bucket 1. Needs mAllMeetings, which is
   * set by a successful response.
   */
  private void setAndFilterMeetings() {
    initializeMeetingsByDOW();
    Set<String> excludedPrograms = mMeetingFilters.getProgramRefsExcluded();
    Set<String> requiredTags = mMeetingFilters.getTags();

    for (Meeting meeting : mAllMeetings) {
      if (meeting.meetingScheduledTimes != null &&
          !excludedPrograms.contains(meeting.programRef) &&
          meeting.meetingTags.containsAll(requiredTags)) {
        for (ScheduledTime scheduledTime : meeting.meetingScheduledTimes) {
          if (!isRightTimeOfDay(scheduledTime.timeHHmm)) continue;

          if (scheduledTime.recurringDayOfWeek != null &&
              scheduledTime.recurringDayOfWeek >= 0 &&
              scheduledTime.recurringDayOfWeek < NUM_DOW) {
            mMeetingsByDOW.get(scheduledTime.recurringDayOfWeek).add(meeting);
          }
        }
      }
    }

    // Each bucket is sorted by its meetings' times on that bucket's day.
    for (int i = 0; i < NUM_DOW; i++) {
      MeetingComparator comparator = new MeetingComparator(i);
      Collections.sort(mMeetingsByDOW.get(i), comparator);
    }
  }

  private void setListShowing(boolean isListShowing) {
    mIsListShowing = isListShowing;
  }

  /**
   * Adds the map fragment once, then creates the card strip with the current search location and
   * click listener; mMapAdapter must exist before updateMapMarkers, which clears it.
   */
  private void setupMap() {
    if (mapFragment == null) {
      mapFragment = SupportMapFragment.newInstance();
      getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment, mapFragment).commit();
    }

    binding.mapRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    mMapAdapter = new SelectedMeetingMapAdapter(this, new ArrayList<Meeting>(), mSearchLocation, mOnMeetingClickedListener);
    binding.mapRecyclerView.setAdapter(mMapAdapter);

    // Updates map padding once views are laid out.
    binding.mapRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        final int mapRecyclerViewHeight = binding.mapRecyclerView.getHeight();
        // RecyclerView height is 0 and skipped until laid out.
        if (mapRecyclerViewHeight == 0) {
          return;
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
          @Override
          public void onMapReady(GoogleMap googleMap) {
            googleMap.setPadding(0, 0, 0, mapRecyclerViewHeight);
          }
        });
        binding.mapRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    // Snaps the horizontal strip so one card settles into view at a time.
    new PagerSnapHelper().attachToRecyclerView(binding.mapRecyclerView);

    binding.hideListButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        binding.mapRecyclerViewContainer.setVisibility(View.GONE);
      }
    });

    updateMapMarkers();
  }

  private void showFilterDialog() {
    // If the options request has not succeeded, a network failure notice shows instead of the
    // dialog; the dialog is also told whether a map-area radius is active.
    if (mAllFilterTags == null || mAllSupportProgramTypes == null) {
      GenericNetworkFailureDialog.createDialog(this, null).show();
    } else {
      FiltersDialogFragment filtersFragment = new FiltersDialogFragment();
      Bundle args = new Bundle();
      args.putStringArrayList("tags_arg", mAllFilterTags);
      args.putParcelableArrayList("program_types_arg", mAllSupportProgramTypes);
      args.putBoolean("has_distance_override_arg", mOverrideFilterDistanceMeters != null);
      filtersFragment.setArguments(args);
      filtersFragment.show(getSupportFragmentManager().beginTransaction(), "filters");
    }
  }

  /**
   * The first switch to the map creates it; later toggles only swap visibility.
   */
  private void toggleMapList() {
    setListShowing(!isListShowing());

    if (isListShowing()) {
      binding.mapHolder.setVisibility(View.GONE);
      binding.recyclerView.setVisibility(View.VISIBLE);
    } else {
      binding.mapHolder.setVisibility(View.VISIBLE);
      binding.recyclerView.setVisibility(View.GONE);
      if (mapFragment == null) {
        setupMap();
      }
    }
  }

  private void updateMapMarkers() {
    // Clears the cards and hides the search-area button, then does the map work once the map is
    // ready.
    mMapAdapter.setMeetings(new ArrayList<Meeting>());
    binding.searchMapButton.setVisibility(View.GONE);
    mapFragment.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(final GoogleMap googleMap) {
        // One-time setup: the cluster manager gets this activity's click handlers, the custom
        // renderer and algorithm, and becomes the map's camera-idle and marker-click listener so
        // it reclusters when the camera stops.
        if (mClusterManager == null) {
          mClusterManager = new ClusterManager<>(MeetingFinderActivity.this, googleMap);
          mClusterManager.setOnClusterClickListener(MeetingFinderActivity.this);
          mClusterManager.setOnClusterItemClickListener(MeetingFinderActivity.this);
          mClusterManager.setRenderer(new MeetingClusterRenderer(MeetingFinderActivity.this, googleMap, mClusterManager));
          mClusterManager.setAlgorithm(new MeetingClusterAlgorithm());

          googleMap.setOnCameraIdleListener(mClusterManager);
          googleMap.setOnMarkerClickListener(mClusterManager);
          googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
              // User gestures and API moves hide the card strip after 500 ms and show the
              // search-area button; the activity's own animated camera fits do not.
              if (i != GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                // Hide after a short delay.
                binding.mapHolder.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    binding.mapRecyclerViewContainer.setVisibility(View.GONE);
                    binding.searchMapButton.setVisibility(View.VISIBLE);
                  }
                }, 500);
              }
            }
          });
        }
        // Existing items are removed so a change of day, filter or location replaces the markers.
        mClusterManager.clearItems();

        // The my-location layer is turned on only with fine location granted; coarse-only access
        // leaves it off.
        if (ContextCompat.checkSelfPermission(MeetingFinderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) {
          googleMap.setMyLocationEnabled(true);
          googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        if (mMeetingsByDOW.get(mDow) != null || !mMeetingsByDOW.get(mDow).isEmpty()) {

          ArrayList<MeetingClusterItem> markers = new ArrayList<>();
          for (Meeting meeting : mMeetingsByDOW.get(mDow)) {
            // Meetings without coordinates stay in the list but get no marker.
            if (meeting.locationLat == null || meeting.locationLng == null) {
              continue;
            }
            // The marker label is the meeting's time on the selected day, formatted for display.
            String strTime = MeetingHelper.strTimeForDOW(mDow, meeting.meetingScheduledTimes);
            String timeString = MeetingHelper.prettyFormatTime(MeetingFinderActivity.this, strTime);
            LatLng latLng = new LatLng(meeting.locationLat, meeting.locationLng);
            markers.add(new MeetingClusterItem(meeting, timeString, latLng, getColor(meeting.programRef)));
            boundsBuilder.include(latLng);
          }

          mClusterManager.addItems(markers);

          // With markers and no map-area radius, the camera fits all markers with MAP_PADDING_PX
          // padding once the map loads, and the camera-idle listener reclusters after the move.
          // Otherwise clustering runs directly, and with a map-area search the camera stays on the
          // area the user chose.
          if (!markers.isEmpty() && mOverrideFilterDistanceMeters == null) {
            final LatLngBounds bounds = boundsBuilder.build();
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING_PX);
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
              @Override
              public void onMapLoaded() {
                googleMap.animateCamera(cameraUpdate);
              }
            });
          } else {
            mClusterManager.cluster();
          }
        }
      }
    });
  }

  /**
   * Click callback shared by both adapters.
   */
  interface OnMeetingClickedListener {
    void onMeetingClicked(Meeting meeting);
  }

  /**
   * Orders meetings by their integer time on one fixed day, as given by
   * MeetingHelper.intTimeForDOW for that day.
   */
  public class MeetingComparator implements Comparator<Meeting> {
    int mDowToCompare = 0;

    public MeetingComparator(int dowToCompare) {
      mDowToCompare = dowToCompare;
    }

    private Integer timeForDOW(ArrayList<ScheduledTime> sts) {
      return MeetingHelper.intTimeForDOW(mDowToCompare, sts);
    }

    @Override
    public int compare(Meeting m1, Meeting m2) {
      return timeForDOW(m1.meetingScheduledTimes).compareTo(timeForDOW(m2.meetingScheduledTimes));
    }
  }

  /**
   * Shows the bucket for the selected day; count and items both read the outer list at mDow, so
   * changing the day or the lists calls notifyDataSetChanged.
   */
  static class MeetingListAdapter extends MeetingAdapter {
    private ArrayList<ArrayList<Meeting>> mMeetingsByDow;
    private Integer mDow;

    public MeetingListAdapter(Context context, ArrayList<ArrayList<Meeting>> meetingsByDow, int dow, OnMeetingClickedListener onMeetingClickedListener) {
      super(context, onMeetingClickedListener);
      mMeetingsByDow = meetingsByDow;
      mDow = dow;
    }

    @Override
    public int getItemCount() {
      return mMeetingsByDow.get(mDow).size();
    }

    public void setDOW(int dow) {
      mDow = dow;
      notifyDataSetChanged();
    }

    public void setMeetingsByDow(ArrayList<ArrayList<Meeting>> meetingsByDow) {
      mMeetingsByDow = meetingsByDow;
      notifyDataSetChanged();
    }

    @Override
    public Meeting getItem(int position) {
      return mMeetingsByDow.get(mDow).get(position);
    }

    @Override
    @LayoutRes int getLayoutId() {
      return R.layout.list_item_meeting;
    }
  }

  /**
   * Cards for the meetings of the tapped cluster or marker, bound with the search location.
   */
  private static class SelectedMeetingMapAdapter extends MeetingAdapter {
    private ArrayList<Meeting> mMeetings;
    private DisplayMetrics displayMetrics;
    private SearchLocation mSearchLocation;

    public SelectedMeetingMapAdapter(Context context, ArrayList<Meeting> meetings, SearchLocation searchLocation, OnMeetingClickedListener onMeetingClickedListener) {
      super(context, onMeetingClickedListener);
      mMeetings = meetings;
      mSearchLocation = searchLocation;
      displayMetrics = getContext().getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
      return mMeetings.size();
    }

    public void setMeetings(ArrayList<Meeting> meetings) {
      mMeetings = meetings;
      notifyDataSetChanged();
    }

    @Override
    public Meeting getItem(int position) {
      return mMeetings.get(position);
    }

    @Override
    int getLayoutId() {
      return R.layout.list_item_meeting_card;
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingViewHolder holder, int position) {
      Meeting meeting = getItem(position);

      holder.bind(meeting, mSearchLocation);
      holder.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          if (getOnMeetingClickedListener() != null) {
            getOnMeetingClickedListener().onMeetingClicked(meeting);
          }
        }
      });

      // Size the card for its position in the horizontal pager.
      HorizontalCardHelper.CardPosition cardPosition;
      if (position == 0) {
        cardPosition = HorizontalCardHelper.CardPosition.FIRST;
      } else if (position == getItemCount() - 1) {
        cardPosition = HorizontalCardHelper.CardPosition.LAST;
      } else {
        cardPosition = HorizontalCardHelper.CardPosition.MIDDLE;
      }
      RecyclerView.LayoutParams cardLayoutParams = HorizontalCardHelper.getLayoutParamsForCard(cardPosition, displayMetrics);
      holder.itemView.setLayoutParams(cardLayoutParams);
    }
  }

  /**
   * Base adapter: subclasses supply the layout and item lookup, and the default bind shows a
   * meeting without a search location and forwards clicks to the shared listener.
   */
  abstract static class MeetingAdapter extends RecyclerView.Adapter<MeetingViewHolder> {
    private Context mContext;
    private OnMeetingClickedListener mOnMeetingClickedListener;

    public MeetingAdapter(Context context, OnMeetingClickedListener onMeetingClickedListener) {
      mContext = context;
      mOnMeetingClickedListener = onMeetingClickedListener;
    }

    protected Context getContext() {
      return mContext;
    }

    protected OnMeetingClickedListener getOnMeetingClickedListener() {
      return mOnMeetingClickedListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingViewHolder holder, int position) {
      Meeting meeting = getItem(position);

      holder.bind(meeting);
      holder.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          if (mOnMeetingClickedListener != null) {
            mOnMeetingClickedListener.onMeetingClicked(meeting);
          }
        }
      });
    }

    @Override
    @NonNull
    public MeetingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
      View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false);

      return new MeetingViewHolder(getContext(), view);
    }

    @LayoutRes
    abstract int getLayoutId();

    public abstract Meeting getItem(int position);
  }
}
