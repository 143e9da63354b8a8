/*
 * Full-screen form that creates or edits a scheduled risky activity or situation and sends it to
 * the server. onCreate builds the working event from the edit argument or as a new one, and
 * onViewCreated copies its fields into the inputs and wires up the date picker and the Done
 * button. save checks the name and date, writes the inputs back into the event and posts it; on
 * success it passes the returned list to the host and closes.
 */
package com.teldatia.riskyevents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.riskyevents.RiskyEventsResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.DateHelper;
import com.teldatia.util.DateTimePickerUtil;
import com.teldatia.util.Segmented1To10Scale;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Full-screen form for a new upcoming risky activity or situation (arg is_situation), or for
 * editing one (arg edit_risky_event). Saving sends the event and shows the list the server returns.
 */
public class AddRiskyEventDialogFragment extends DialogFragment {
	/**
	 * Null when the host does not implement RiskyEventListener; the returned list is then not
	 * reported.
	 */
	private RiskyEventListener mListener;
	private RiskyEventsResponse.RiskyEvent mEvent;
	private boolean mIsEdit;
	/**
	 * Starts from the event's scheduled date, which may be null, and changes only through the
	 * picker.
	 */
	private Date mDate;

	private EditText mName, mTriggers, mCopingPlan, mBackupPlan;
	private Button mDateButton;
	private Segmented1To10Scale mRiskySelector;
	private View mThrobber;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof RiskyEventListener) {
			mListener = (RiskyEventListener) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments act like an empty Bundle, giving a new activity because is_situation
		// defaults to false.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		mEvent = args.getParcelable("edit_risky_event");
		mIsEdit = mEvent != null;
		if (!mIsEdit) {
			mEvent = new RiskyEventsResponse.RiskyEvent();
			mEvent.eventIsSituation = args.getBoolean("is_situation", false);
		}
		mDate = mEvent.getScheduledActivityDate();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getContext(), R.style.DialogFullScreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_risky_event, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Toolbar toolbar = view.findViewById(R.id.toolbar);
		if (mIsEdit) {
			toolbar.setTitle(mEvent.isSituation() ? R.string.edit_risky_situation : R.string.edit_risky_activity);
		} else {
			toolbar.setTitle(mEvent.isSituation() ? R.string.add_upcoming_risky_situation : R.string.add_upcoming_risky_activity);
		}
		mName = view.findViewById(R.id.nameEdit);
		mTriggers = view.findViewById(R.id.triggersEdit);
		mCopingPlan = view.findViewById(R.id.copingPlanEdit);
		mBackupPlan = view.findViewById(R.id.backupPlanEdit);
		mDateButton = view.findViewById(R.id.dateButton);
		mRiskySelector = view.findViewById(R.id.riskySelector);
		mThrobber = view.findViewById(R.id.throbber);

		mName.setText(mEvent.eventName);
		mTriggers.setText(mEvent.triggersAndUrges);
		mCopingPlan.setText(mEvent.copingPlan);
		mBackupPlan.setText(mEvent.backupPlan);
		// Without a stored rating, the scale keeps its default selection.
		if (mEvent.howRisky1to10 != null) {
			mRiskySelector.selectValue(mEvent.howRisky1to10);
		}
		updateDateButton();

		// The picker cannot go earlier than now, and it opens at the chosen date, or at now when
		// none is set.
		mDateButton.setOnClickListener(v -> new DateTimePickerUtil(getContext())
				.setInitialDate(mDate != null ? mDate : new Date())
				.setMinDate(new Date())
				.setOnDateTimeSetListener(dateTime -> {
					mDate = dateTime;
					updateDateButton();
				}).pickDateTime());
		view.findViewById(R.id.doneButton).setOnClickListener(v -> save());
	}

	/**
	 * With no date, the button keeps its layout text.
	 */
	private void updateDateButton() {
		if (mDate != null) {
			// For example, 15:05 gives a time part of 3:05 PM in an English locale, placed after
			// the day text.
			String time = new SimpleDateFormat("h:mm aa", Locale.getDefault()).format(mDate);
			mDateButton.setText(String.format("%s, %s", DateHelper.prettyDayOrFormat(getContext(), mDate, "M/d/yy"), time));
		}
	}

	private void save() {
		String name = mName.getText().toString().trim();
		// Name and date are both required; if either is missing, a toast is shown and nothing is
		// sent.
		if (name.isEmpty()) {
			Toast.makeText(getContext(), R.string.please_enter_a_name, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mDate == null) {
			Toast.makeText(getContext(), R.string.please_choose_a_date_and_time, Toast.LENGTH_SHORT).show();
			return;
		}
		// The event is updated before the request, so these values stay in mEvent even if the
		// request fails.
		mEvent.eventName = name;
		// Locale.US keeps the sent text independent of the device language.
		mEvent.scheduleSpecificDateTime = new SimpleDateFormat(RiskyEventsResponse.RiskyEvent.DATE_TIME_FORMAT, Locale.US).format(mDate);
		mEvent.triggersAndUrges = mTriggers.getText().toString().trim();
		mEvent.howRisky1to10 = mRiskySelector.getSelectedValue();
		mEvent.copingPlan = mCopingPlan.getText().toString().trim();
		mEvent.backupPlan = mBackupPlan.getText().toString().trim();

		ObjectMapper mapper = SAMapper.objectMapperInstance();
		ObjectNode args = mapper.createObjectNode();
		// The body is an object with one key, risky_event, holding the event serialized by the
		// shared mapper.
		args.put("risky_event", mapper.valueToTree(mEvent));
		mThrobber.setVisibility(View.VISIBLE);
		// The endpoint depends on whether the form was opened with an event to edit.
		new SAHTTPRequest<>(mIsEdit ? "edit_risky_event" : "add_risky_event", args, new SAHTTPDelegate<RiskyEventsResponse>() {
			@Override
			public void requestFailed(FailureType failureType, String message, int statusCode, HashMap<String, Object> moreInfo) {
				mThrobber.setVisibility(View.GONE);
				// The fragment may have been detached while the request ran; without a context, no
				// dialog is shown.
				if (getContext() == null) {
					return;
				}
				GenericNetworkFailureDialog.createDialog(getContext(), new FailureRetryHandler() {
					@Override
					public void retry() {
						// Retry reruns save, so it checks and rereads the current inputs again.
						save();
					}
				}).show();
			}

			@Override
			public void requestSuccess(RiskyEventsResponse result, int statusCode) {
				mThrobber.setVisibility(View.GONE);
				if (mListener != null) {
					// The server's list is handed to the host with showReviewed set to false.
					mListener.updateRiskyEvents(result.riskyEvents, false);
				}
				dismiss();
			}
		}, 0, RiskyEventsResponse.class, ContextUtil.getApp(getContext()));
	}
}
