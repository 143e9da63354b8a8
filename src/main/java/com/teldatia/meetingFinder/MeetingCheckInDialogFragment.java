/*
 * Builds a JSON body for a support-meeting check-in, either from a stored check-in being edited or
 * from the meeting, weekday and time passed as arguments, and shows it in an alert dialog with a
 * notes field. Tapping Check in adds the notes and local time and posts the body to
 * add_support_meeting_checkin. On success it waits for one background sync to finish before
 * passing the new check-in id to the host's OnEditListener; on failure it offers a retry that
 * resends the same body.
 */
package com.teldatia.meetingFinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.SupportMeetingCheckIn;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.meetingFinder.Meeting;
import com.teldatia.jsonmapped.meetingFinder.MeetingCheckInResponse;
import com.teldatia.logs.modelview.OnEditListener;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.SyncWithServer;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.DateHelper;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Checks in to a meeting slot (dow_arg, meeting_arg, time_hhmm_arg) with an optional note, or
 * edits the note of a saved check-in (edit_identifier_arg). Saved as a support-meeting check-in.
 */
public class MeetingCheckInDialogFragment extends DialogFragment {
  private Application mApp;
  /**
   * Set only when the host context implements OnEditListener; otherwise it stays null and no edit
   * callback is made.
   */
  private OnEditListener mOnEditListener;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mApp = ContextUtil.getApp(context);
    if (context instanceof OnEditListener) {
      mOnEditListener = (OnEditListener) context;
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = requireArguments();
    ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
    EditText notes = new EditText(getContext());
    notes.setHint(R.string.meeting_check_in_notes_hint);
    String title;
    BaseModelIdentifier editIdentifier = args.getParcelable("edit_identifier_arg");
    // An edit identifier takes priority: when present, meeting_arg, dow_arg and time_hhmm_arg are
    // not read.
    if (editIdentifier != null) {
      SupportMeetingCheckIn checkIn = new SupportMeetingCheckIn(mApp.db(), mApp.dbCryptoKey(), editIdentifier.rrId());
      // Marks the request as an edit of the stored check-in, whose meeting fields putMeetingFields
      // copies into the body.
      body.put("edit_of_support_meeting_checkin_id", editIdentifier.rrId());
      checkIn.putMeetingFields(body);
      notes.setText(checkIn.notes());
      title = checkIn.meetingName();
    } else {
      Meeting meeting = args.getParcelable("meeting_arg");
      body.put("meeting_ref", meeting.ref);
      body.put("meeting_name", meeting.meetingName);
      body.put("organization_short", meeting.organizationShort);
      body.put("location_name", meeting.locationName);
      body.put("day_of_week", args.getInt("dow_arg"));
      body.put("time_HHmm", args.getString("time_hhmm_arg"));
      title = meeting.meetingName;
    }
    return new AlertDialog.Builder(getContext())
        .setTitle(getString(R.string.check_in_to_x, title))
        .setView(notes)
        .setPositiveButton(R.string.check_in, (dialog, which) -> {
          // Notes and local time are read when the button is tapped, so they hold what was typed
          // and the moment of check-in.
          body.put("notes", notes.getText().toString());
          body.put("local_time", DateHelper.dateTimeString());
          save(body);
        })
        .setNegativeButton(R.string.cancel, null)
        .create();
  }

  private void save(ObjectNode body) {
    save(body, getContext());
  }

  private void save(ObjectNode body, Context context) {
    // The fields are copied into locals that the request and sync callbacks capture.
    Application app = mApp;
    OnEditListener onEditListener = mOnEditListener;
    new SAHTTPRequest<>("add_support_meeting_checkin", body, new SAHTTPDelegate<MeetingCheckInResponse>() {
      @Override
      public void requestSuccess(MeetingCheckInResponse response, int requestId) {
        // The local store gets the check-in from the next sync.
        app.registerSyncListener(new SyncWithServer.SyncListener() {
          @Override
          public void syncFinished(boolean success, int count) {
            // Removes itself on the first sync result, success or not, so the callback runs once
            // per saved check-in.
            app.unregisterSyncListener(this);
            // No callback when the host is not a listener or the response has no check-in id.
            if (onEditListener != null && response.supportMeetingCheckinId != null) {
              onEditListener.onEdit(response.supportMeetingCheckinId);
            }
          }
        });
        app.syncWithServerBackground();
      }

      @Override
      public void requestFailed(FailureType failureType, String message, int requestId, HashMap<String, Object> info) {
        // The retry calls save again with the same body and context, so notes and local_time keep
        // their first values.
        GenericNetworkFailureDialog.createDialog(context, () -> save(body, context)).show();
      }
    }, 0, MeetingCheckInResponse.class, app);
  }
}
