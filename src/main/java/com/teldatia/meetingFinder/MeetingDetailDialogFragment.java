/*
 * Shows one support meeting in a full-screen dialog, built either from a meeting plus day index
 * passed as arguments or from a saved bookmark, and the bookmark wins in getDow, getMeeting and
 * getTimeHHmm. onCreate reads the arguments and onCreateView inflates the binding. onViewCreated
 * then fills the views, embeds a map with a marker, and wires the bookmark, calendar, check-in,
 * directions and close buttons. Adding or deleting a bookmark goes through SAHTTPRequest, and the
 * result is passed to the host context when it implements BookmarkEventListener. Adding to the
 * calendar may first ask for permission, keeping the pending choice in two flags until
 * onRequestPermissionsResult, and a denial is stored in app conf so the button stays hidden later.
 */
package com.teldatia.meetingFinder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teldatia.Application;
import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.databinding.DialogMeetingDetailBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.meetingFinder.AddBookmarkResponse;
import com.teldatia.jsonmapped.meetingFinder.Bookmark;
import com.teldatia.jsonmapped.meetingFinder.Meeting;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.CalendarHelper;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.location.SearchLocation;

import java.util.Calendar;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class MeetingDetailDialogFragment extends DialogFragment {
  /**
   * Request code that onRequestPermissionsResult matches against the calendar permission request
   * made in checkPermsThenAddToCalendar.
   */
  private static final int REQUEST_CALENDAR_PERMISSION = 34;
  public static final String DOW_ARG = "dow_arg";
  public static final String MEETING_ARG = "meeting_arg";
  public static final String SEARCH_LOCATION_ARG = "search_location_arg";
  public static final String BOOKMARK_ARG = "bookmark_arg";
  public static final String IS_BOOKMARKED_ARG = "is_bookmarked_arg";
  /**
   * App conf key set to true when calendar permission is denied; onViewCreated reads it to hide
   * the calendar button on later views.
   */
  public static final String CALENDAR_PERMISSION_DENIED_CONF_KEY =
      "permission_meeting_calendar_denied";
  private static final float ZOOM_LEVEL = 12;
  /**
   * Created lazily in onViewCreated and reused if the view is created again, then placed into the
   * map holder by a child fragment transaction.
   */
  protected SupportMapFragment mapFragment;
  private Application mApp;
  /**
   * Set only when the attached context implements BookmarkEventListener; when it stays null the
   * bookmark callbacks skip notifying anyone.
   */
  private BookmarkEventListener mEventListener;
  private SearchLocation mSearchLocation;
  private DialogMeetingDetailBinding binding;
  /**
   * Day index used only when there is no bookmark; MeetingHelper adds 1 to map it to
   * Calendar.DAY_OF_WEEK, so 0 is Sunday.
   */
  private int mDow;
  private Meeting mMeeting;
  private Bookmark mBookmark;
  private boolean mIsBookmarked = false;
  /**
   * Pending calendar add, set before asking for permission so the add can run once the grant
   * arrives; cleared on either outcome.
   */
  private boolean mAddingToCalendar = false;
  /**
   * Whether the pending add is a single event (true) or a weekly one (false).
   */
  private boolean mAddingToCalendarOneOff = false;

  /**
   * The map is delivered asynchronously, so marker placement runs in the callback. The my-location
   * layer is enabled only if fine location is already granted. A meeting without both coordinates
   * gets no marker and the camera is not moved.
   */
  private void addMarkerAndMove() {
    mapFragment.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap map) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
          map.setMyLocationEnabled(true);
          map.getUiSettings().setMyLocationButtonEnabled(true);
        }
        if (getMeeting().locationLat == null || getMeeting().locationLng == null) {
          return;
        }
        LatLng locationLatLng = new LatLng(getMeeting().locationLat, getMeeting().locationLng);
        Marker marker =
            map.addMarker(new MarkerOptions().position(locationLatLng).title(getMeeting().locationName));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), ZOOM_LEVEL));
      }
    });
  }

  /**
   * Does nothing when no default calendar id is found or WRITE_CALENDAR is not granted. Otherwise
   * it inserts one event for the next occurrence of the meeting and disables the calendar button
   * so the same dialog cannot add it twice.
   */
  private void addToCalendar(CalendarHelper.Frequency frequency) {
    String calendarId = CalendarHelper.getDefaultCalendarId(getContext());
    if (calendarId == null) {
      // Early return if the calendar could not be found.
      return;
    }

    // Next future date for this day and time; if this week's slot has passed, it is a week later
    // (see MeetingHelper.getNextCalendar).
    Calendar meetingTime = MeetingHelper.getNextCalendar(getDow(), getTimeHHmm());
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR)
        == PackageManager.PERMISSION_GRANTED) {
      ContentResolver cr = getContext().getContentResolver();
      ContentValues values =
          CalendarHelper.getActivityValues(getContext(), getMeeting().meetingName, meetingTime.getTime(),
              frequency);
      cr.insert(CalendarContract.Events.CONTENT_URI, values);
      disableButton(binding.calendarButton);
    }
  }

  /**
   * Shows the throbber and posts a JSON body with the meeting, day_of_week and time_HHmm. On
   * failure it hides the throbber and offers a retry dialog that calls this method again. On
   * success it passes the returned bookmark list to the listener and disables the bookmark button.
   */
  private void bookmarkMeeting() {
    binding.throbber.setVisibility(View.VISIBLE);
    ObjectMapper objectMapper = SAMapper.objectMapperInstance();
    ObjectNode reqCtx = objectMapper.createObjectNode();

    ObjectNode meetingCtx = ((ObjectNode)objectMapper.valueToTree(getMeeting()));
    // The day and time are sent as their own fields, so the meeting's full schedule list is
    // dropped from the serialized meeting.
    meetingCtx.remove("meeting_scheduled_times");

    reqCtx.put("meeting", meetingCtx);
    reqCtx.put("day_of_week", getDow());
    reqCtx.put("time_HHmm", getTimeHHmm());

    new SAHTTPRequest<>(
        "recovery_path/add_support_meeting_bookmark",
        reqCtx,
        new SAHTTPDelegate<AddBookmarkResponse>() {
          @Override
          public void requestFailed(
              FailureType failureType,
              String msg,
              int i,
              HashMap<String, Object> headers) {
            binding.throbber.setVisibility(View.GONE);
            // A null context means the fragment is no longer attached, so no failure dialog can be
            // built.
            if (getContext() == null) {
              return;
            }
            GenericNetworkFailureDialog
                .createDialog(getContext(), new FailureRetryHandler() {
                  @Override
                  public void retry() {
                    bookmarkMeeting();
                  }
                })
                .show();
          }

          @Override
          public void requestSuccess(AddBookmarkResponse result, int order) {
            binding.throbber.setVisibility(View.GONE);
            if (mEventListener != null) {
              mEventListener.updateBookmarks(result.bookmarks);
            }
            disableButton(binding.bookmarkButton);
          }
        },
        0,
        AddBookmarkResponse.class,
        getApp()
    );
  }

  /**
   * Both write and read calendar permissions must already be held to add at once. Otherwise the
   * choice is remembered in the flags and both are requested together, with the add resumed from
   * onRequestPermissionsResult.
   */
  private void checkPermsThenAddToCalendar(boolean oneOff) {
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR)
        == PackageManager.PERMISSION_GRANTED && ContextCompat
        .checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR)
        == PackageManager.PERMISSION_GRANTED) {
      doAddToCalendar(oneOff);
    } else {
      // Request the permission and perform the action in the await.
      mAddingToCalendar = true;
      mAddingToCalendarOneOff = oneOff;
      requestPermissions(new String[] {
          Manifest.permission.WRITE_CALENDAR,
          Manifest.permission.READ_CALENDAR
      }, REQUEST_CALENDAR_PERMISSION);
    }
  }

  /**
   * Requires a bookmark, since its id is read. It is reached only from the delete menu, which
   * onViewCreated inflates only when haveBookmark() is true. On success the listener drops that
   * id, the bookmark button is shown and enabled again, and the delete item is removed.
   */
  private void deleteBookmark() {
    binding.throbber.setVisibility(View.VISIBLE);
    ObjectMapper objectMapper = SAMapper.objectMapperInstance();
    ObjectNode reqCtx = objectMapper.createObjectNode();
    reqCtx.put("id", getBookmark().id);

    new SAHTTPRequest<>(
        "recovery_path/delete_support_meeting_bookmark",
        reqCtx,
        new SAHTTPDelegate<AddBookmarkResponse>() {
          @Override
          public void requestFailed(
              FailureType failureType,
              String msg,
              int i,
              HashMap<String, Object> headers) {
            binding.throbber.setVisibility(View.GONE);
            if (getContext() == null) {
              return;
            }
            GenericNetworkFailureDialog
                .createDialog(getContext(), new FailureRetryHandler() {
                  @Override
                  public void retry() {
                    deleteBookmark();
                  }
                })
                .show();
          }

          @Override
          public void requestSuccess(AddBookmarkResponse result, int order) {
            binding.throbber.setVisibility(View.GONE);
            if (mEventListener != null) {
              mEventListener.deleteBookmark(getBookmark().id);
            }
            enableButton(binding.bookmarkButton);
            // Removing the menu item stops a second delete of the same id from this dialog.
            binding.toolbarLayout.toolbar.getMenu().removeItem(R.id.action_delete);
          }
        },
        0,
        AddBookmarkResponse.class,
        getApp()
    );
  }
  
  /**
   * Half alpha gives a visual cue that the action is already done.
   */
  private void disableButton(Button btn) {
    btn.setEnabled(false);
    btn.setAlpha(0.5f);
  }

  private void doAddToCalendar(boolean oneOff) {
    addToCalendar(
        oneOff ? CalendarHelper.Frequency.ONE_OFF : CalendarHelper.Frequency.SAME_DAY_EACH_WEEK);
  }

  /**
   * Visibility is set too, because onViewCreated hides the bookmark button for meetings that are
   * already bookmarked.
   */
  private void enableButton(Button btn) {
    btn.setVisibility(View.VISIBLE);
    btn.setEnabled(true);
    btn.setAlpha(1f);
  }
  
  /**
   * Looked up once from the context and cached; needs an attached context on first call.
   */
  private Application getApp() {
    if (mApp == null) {
      mApp = ContextUtil.getApp(getContext());
    }
    return mApp;
  }

  private String getTitle() {
    return MeetingHelper.prettyDayTime(getDow(), getTimeHHmm());
  }

  public Bookmark getBookmark() {
    return mBookmark;
  }

  /**
   * A bookmark carries its own day, meeting and time, so each getter prefers it over the argument
   * fields.
   */
  public int getDow() {
    return haveBookmark() ? getBookmark().dayOfWeek : mDow;
  }

  public Meeting getMeeting() {
    return haveBookmark() ? getBookmark().meeting : mMeeting;
  }

  /**
   * Without a bookmark, the time is the first schedule entry for the day and is null if none
   * matches. The MeetingHelper formatters treat null as no time.
   */
  public String getTimeHHmm() {
    return haveBookmark() ?
        getBookmark().timeHHmm :
        MeetingHelper.strTimeForDOW(getDow(), getMeeting().meetingScheduledTimes);
  }

  public boolean haveBookmark() {
    return getBookmark() != null;
  }

  public boolean isBookmarked() {
    // True for a loaded bookmark or when the caller passed IS_BOOKMARKED_ARG true. In either case
    // the bookmark button is hidden.
    return haveBookmark() || mIsBookmarked;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof BookmarkEventListener) {
      mEventListener = (BookmarkEventListener) context;
    }
  }

  /**
   * Each argument is optional and missing ones keep their defaults. Callers must pass MEETING_ARG
   * or BOOKMARK_ARG, since later code reads fields of getMeeting() without a null check.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey(DOW_ARG)) {
        mDow = args.getInt(DOW_ARG);
      }
      if (args.containsKey(MEETING_ARG)) {
        mMeeting = args.getParcelable(MEETING_ARG);
      }
      if (args.containsKey(SEARCH_LOCATION_ARG)) {
        mSearchLocation = args.getParcelable(SEARCH_LOCATION_ARG);
      }
      if (args.containsKey(IS_BOOKMARKED_ARG)) {
        mIsBookmarked = args.getBoolean(IS_BOOKMARKED_ARG, false);
      }
      if (args.containsKey(BOOKMARK_ARG)) {
        mBookmark = args.getParcelable(BOOKMARK_ARG);
      }
    }
  }

  @Override
  public @NonNull
  Dialog onCreateDialog(Bundle savedInstanceState) {
    // The style comes from getDialogStyle, so a subclass can change it; the window title is
    // removed because the layout has its own toolbar.
    Dialog mDialog = new Dialog(getContext(), this.getDialogStyle());
    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    return mDialog;
  }

  @Override
  public @Nullable
  View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = DialogMeetingDetailBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  /**
   * Only grantResults[0] is checked, which is WRITE_CALENDAR because it is first in the request. A
   * grant shows the button and runs any pending add. Anything else clears the pending flags,
   * stores the denial and hides the button.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (requestCode != REQUEST_CALENDAR_PERMISSION) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    // If request is cancelled, the result arrays are empty.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      binding.calendarButton.setVisibility(View.VISIBLE);
      if (mAddingToCalendar) {
        doAddToCalendar(mAddingToCalendarOneOff);
        mAddingToCalendar = false;
        mAddingToCalendarOneOff = false;
      }
    } else {
      // We'll show the calendar button next time they view details unless we know they've denied it.
      mAddingToCalendar = false;
      mAddingToCalendarOneOff = false;
      // apply() writes the flag asynchronously; onViewCreated reads it the next time a detail
      // dialog opens.
      getApp()
          .conf()
          .edit()
          .putBoolean(CALENDAR_PERMISSION_DENIED_CONF_KEY, true)
          .apply();
      if (binding.calendarButton != null) {
        binding.calendarButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The delete menu and its handler are added only for a loaded bookmark. Distance is shown only
   * when there is a search location and both meeting coordinates, because getDistanceText reads
   * them directly.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.toolbarLayout.toolbar.setTitle(getTitle());
    if (haveBookmark()) {
      binding.toolbarLayout.toolbar.inflateMenu(R.menu.delete_menu);
      binding.toolbarLayout.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
          if (menuItem.getItemId() == R.id.action_delete) {
            deleteBookmark();
            return true;
          }
          return false;
        }
      });
    }
    binding.organization.setText(getMeeting().organizationShort);
    binding.meetingName.setText(getMeeting().meetingName);
    if (getMeeting().meetingTags != null && !getMeeting().meetingTags.isEmpty()) {
      binding.meetingTags.setVisibility(View.VISIBLE);
      binding.meetingTags.setText(TextUtils.join(", ", getMeeting().meetingTags));
    } else {
      binding.meetingTags.setVisibility(View.GONE);
    }

    binding.locationDescription.setText(getMeeting().locationName);
    binding.locationAddress.setText(getMeeting().locationAddress);
    if (mSearchLocation != null && getMeeting().locationLat != null && getMeeting().locationLng != null) {
      binding.distance.setVisibility(View.VISIBLE);
      binding.distance.setText(MeetingHelper.getDistanceText(getContext(), mSearchLocation, getMeeting()));
    } else {
      binding.distance.setVisibility(View.GONE);
    }

    if (mapFragment == null) {
      mapFragment = SupportMapFragment.newInstance();
    }

    // The map fragment must be attached before addMarkerAndMove asks it for the map.
    getChildFragmentManager().beginTransaction().replace(R.id.map_holder, mapFragment).commit();
    addMarkerAndMove();

    if (isBookmarked()) {
      binding.bookmarkButton.setVisibility(View.GONE);
    }

    binding.bookmarkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        bookmarkMeeting();
      }
    });

    binding.calendarButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final String[] mItems = {
            getString(R.string.add_just_once),
            getString(R.string.add_each_week),
            getString(R.string.cancel)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int choiceId) {
            // The index follows mItems: 0 adds once, 1 adds weekly, 2 is Cancel. dismiss() belongs
            // to this fragment, so Cancel also closes the detail dialog.
            if (choiceId == 2) {
              dismiss();
              return;
            }
            checkPermsThenAddToCalendar(choiceId == 0);
          }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
      }
    });

    binding.checkInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The check-in dialog gets the same day and meeting plus the resolved time, under literal
        // keys that match this class's DOW_ARG and MEETING_ARG values.
        MeetingCheckInDialogFragment checkInDialog = new MeetingCheckInDialogFragment();
        Bundle args = new Bundle();
        args.putInt("dow_arg", getDow());
        args.putParcelable("meeting_arg", getMeeting());
        args.putString("time_hhmm_arg", getTimeHHmm());
        checkInDialog.setArguments(args);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        checkInDialog.show(transaction, "meeting_detail");
      }
    });

    binding.directionsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (getMeeting().locationAddress == null) {
          return;
        }
        // Starts turn-by-turn navigation to the encoded address, limited to the Google Maps
        // package. If no activity resolves, the tap silently does nothing.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(getMeeting().locationAddress));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
          startActivity(mapIntent);
        }
      }
    });

    binding.closeButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        dismiss();
      }
    });

    // Runs after the listeners are set, so an earlier denial hides the calendar button.
    if (getApp().conf().getBoolean(CALENDAR_PERMISSION_DENIED_CONF_KEY, false)) {
      binding.calendarButton.setVisibility(View.GONE);
    }
  }

  /**
   * Full-screen style by default; protected so subclasses can show this content in another dialog
   * style.
   */
  protected
  @StyleRes
  int getDialogStyle() {
    return R.style.DialogFullScreen;
  }
}
