/*
 * Shows the follow-up screen for a places-to-avoid region event. On creation it requests the
 * reasons to recover, then fetches the places and shows NearPlaceToAvoidFragment, told whether a
 * place matching the event's region was found. The fragment reports user actions through the
 * WhyNearEventListener methods, which open the reasons, the safety plan, the place's note or the
 * beacon screen, or close, and record which items were viewed in mAnswers. Every pause merges the
 * fragment's answers into mAnswers and posts them. The first post returns an id, and later posts
 * send that id as an edit of the same record.
 */
package com.teldatia.placesToAvoid.why;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.beacon.BeaconDistressTypes;
import com.teldatia.databinding.ActivityFragmentBinding;
import com.teldatia.db.PlacesToAvoidRegionEvent;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.placesToAvoid.AddWhyNearResponse;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.jsonmapped.reasonsToRecover.ReasonToRecover;
import com.teldatia.jsonmapped.reasonsToRecover.ReasonsToRecoverResponse;
import com.teldatia.placesToAvoid.PlacesManager;
import com.teldatia.placesToAvoid.add.AddPlaceParentDialogFragment;
import com.teldatia.placesToAvoid.add.AddPlacesToAvoidListener;
import com.teldatia.reasonsToRecover.ReasonsToRecoveryFragment;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.DateHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class WhyNearOrAtPlaceActivity extends RRNoDrawActivity
		implements WhyNearEventListener, AddPlacesToAvoidListener {

	/**
	 * A missing extra makes the region event id 0, and that value is still used to load the event
	 * and is sent with every save.
	 */
	public final static String REGION_EVENT_ID_EXTRA = "region_event_id_extra";

	private Integer mRegionEventId;
	/**
	 * Answers gathered across all saves. putAll at each save overwrites keys with the fragment's
	 * latest values, while the viewed flags added by callbacks stay.
	 */
	private HashMap<String, String> mAnswers = new HashMap<>();
	/**
	 * Null until the reasons request succeeds; viewReasonsToRecover treats null as "fetch again".
	 */
	private ArrayList<ReasonToRecover> mReasonsToRecover;

	/**
	 * Null until the places request finishes, whether it succeeds or fails; save does nothing
	 * before then.
	 */
	private NearPlaceToAvoidFragment mNearPlaceFragment;
	/**
	 * Null when no place matches the event's region or the places fetch failed; viewNote then does
	 * nothing.
	 */
	private PlaceToAvoid mEditPlace;
	private PlacesManager mPlacesManager;

	private ActivityFragmentBinding binding;

	/**
	 * Id returned by the first successful save; once it is set, every save is sent as an edit of
	 * that record.
	 */
	private Integer mEditId;
	/**
	 * True while a save sent without an id is still unanswered.
	 */
	private boolean mFirstSaveInFlight;
	/**
	 * Set when a save is asked for during that first request; any number of such saves collapse
	 * into one follow-up save.
	 */
	private boolean mSavePending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityFragmentBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupBaseActivity("");

		Intent intent = getIntent();
		// A missing extra gives 0, which then reaches both the region event lookup and every save
		// body.
		mRegionEventId = intent.getIntExtra(REGION_EVENT_ID_EXTRA, 0);
		final PlacesToAvoidRegionEvent regionEvent = new PlacesToAvoidRegionEvent(app.db(), app.dbCryptoKey(), mRegionEventId);

		// Sent first: requests are answered in order, and the fragment built when the places arrive
		// offers the reasons only if they have loaded by then.
		fetchReasonsToRecover();

		// We need to look up the matching place so we can show the option to edit it.
		mPlacesManager = new PlacesManager(this);
		mPlacesManager.fetchPlacesToAvoid(new PlacesManager.RequestResultListener() {
			@Override
			public void requestCompleted(ArrayList<PlaceToAvoid> places, int requestCode) {
				// Skips the fragment commit when isBadStateForFragmentTransaction reports true.
				if (isBadStateForFragmentTransaction()) {
					return;
				}

				// canEdit is true only when a place with the event's region id is found.
				mEditPlace = mPlacesManager.getPlaceToAvoid(regionEvent.regionId());
				showNearPlaceToAvoidFragment(mEditPlace != null);
			}

			@Override
			public void requestFailed() {
				if (isBadStateForFragmentTransaction()) {
					return;
				}
				// The fragment is still shown, but without the edit option, and mEditPlace stays
				// null.
				showNearPlaceToAvoidFragment(false);
			}
		}, 0);
	}

	private void fetchReasonsToRecover() {
		// The throbber is shown for every fetch, retries included, and is hidden on both success
		// and failure.
		binding.throbber.throbber.setVisibility(View.VISIBLE);

		new SAHTTPRequest<>("recovery_path/get_reasons_to_stay_in_recovery",
				null, new SAHTTPDelegate<ReasonsToRecoverResponse>() {
			@Override
			public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int statusCode, HashMap<String, Object> calloutValues) {
				if (isBadStateForFragmentTransaction()) {
					return;
				}

				binding.throbber.throbber.setVisibility(View.GONE);
				genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
					@Override
					public void retry() {
						fetchReasonsToRecover();
					}
				});
			}

			@Override
			public void requestSuccess(ReasonsToRecoverResponse response, int resultCode) {
				if (isBadStateForFragmentTransaction()) {
					return;
				}

				binding.throbber.throbber.setVisibility(View.GONE);
				// The list is only stored here. A fragment built before this point was told there
				// are no reasons, and a fetch started from viewReasonsToRecover shows nothing
				// until that method is called again.
				mReasonsToRecover = response.reasonsToRecover;
			}
		}, 0, ReasonsToRecoverResponse.class, app);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because of this, leaving for the safety plan, the beacon screen or through close also
		// posts the answers.
		save();
	}

	private void save() {
		if (mNearPlaceFragment == null) {
			return;
		}

		mAnswers.putAll(mNearPlaceFragment.getAnswers());
		// Until the first save returns its id, later saves wait for it and are sent afterwards.
		if (mEditId == null && mFirstSaveInFlight) {
			mSavePending = true;
			return;
		}
		// Marks this as the first save only while no id is known. Trace: pause 1 posts a create
		// and sets the flag; pause 2 arrives before the reply and sets mSavePending; the reply
		// stores the id and calls save again, which posts an edit with all merged answers.
		mFirstSaveInFlight = mEditId == null;

		ObjectMapper om = SAMapper.objectMapperInstance();
		ObjectNode data = om.createObjectNode();
		data.put("region_event_id", mRegionEventId);
		data.put("local_time", DateHelper.dateTimeString());
		data.put("answers", om.valueToTree(mAnswers));
		if (mEditId != null) {
			data.put("edit_of_why_near_or_at_place_to_avoid_id", mEditId);
		}
		new SAHTTPRequest<>("recovery_path/add_why_near_or_at_place_to_avoid",
				data, new SAHTTPDelegate<AddWhyNearResponse>() {
			@Override
			public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int statusCode, HashMap<String, Object> calloutValues) {
				// Cleared so that a retried save is sent instead of being queued behind a request
				// that has ended.
				mFirstSaveInFlight = false;
				genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
					@Override
					public void retry() {
						save();
					}
				});
			}

			@Override
			public void requestSuccess(AddWhyNearResponse response, int resultCode) {
				// The id is stored before the pending save runs, so that follow-up is sent as an
				// edit.
				mEditId = response.whyNearOrAtPlaceToAvoidId;
				mFirstSaveInFlight = false;
				if (mSavePending) {
					mSavePending = false;
					save();
				}
			}
		}, 0, AddWhyNearResponse.class, app);
	}

	private void showNearPlaceToAvoidFragment(boolean canEdit) {
		mNearPlaceFragment = new NearPlaceToAvoidFragment();

		Bundle args = new Bundle();
		args.putInt("region_event_id_arg", mRegionEventId);
		args.putBoolean("can_edit_place_arg", canEdit);
		args.putParcelable("place_to_avoid_arg", mEditPlace);
		// Worked out once, when the fragment is built: true only if the reasons have loaded and
		// the list is not empty.
		args.putBoolean("has_reasons_to_recover_arg",
				mReasonsToRecover != null && !mReasonsToRecover.isEmpty());
		mNearPlaceFragment.setArguments(args);

		// Replace rather than use transitions.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, mNearPlaceFragment)
				.commit();
	}

	private void showReasonsFragment(ArrayList<ReasonToRecover> reasonsToRecover) {
		Fragment fragment = new ReasonsToRecoveryFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("reasons", reasonsToRecover);
		// The reasons are shown read-only.
		args.putBoolean("allows_edit_arg", false);
		fragment.setArguments(args);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
				.replace(R.id.fragment_container, fragment)
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void viewReasonsToRecover() {
		// The flag is recorded even when the reasons still have to be fetched.
		mAnswers.put("viewed_reasons_to_recover", Boolean.TRUE.toString());

		if (mReasonsToRecover == null) {
			fetchReasonsToRecover();
		} else {
			showReasonsFragment(mReasonsToRecover);
		}
	}

	@Override
	public void viewSafetyPlan() {
		Intent intent = new Intent(this, SafetyPlanActivity.class);
		intent.putExtra("view_only", true);
		startActivity(intent);
		transitionPushVertical();
	}

	@Override
	public void viewNote() {
		// With no matched place there is no note to show, and no viewed flag is recorded.
		if (mEditPlace == null) {
			return;
		}

		mAnswers.put("viewed_tell_yourself_message", Boolean.TRUE.toString());

		Fragment fragment = new MessageFragment();
		Bundle args = new Bundle();
		args.putString("message_arg", mEditPlace.tellYourselfMessage);
		fragment.setArguments(args);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
				.replace(R.id.fragment_container, fragment)
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void sendBeaconMessage() {
		Intent intent = new Intent(this, BeaconDistressTypes.class);
		intent.putExtra("modePlaceToAvoid", true);
		intent.putExtra("popVertical", true);
		startActivityForResult(intent, 123);
		transitionPushVertical();
	}

	@Override
	public void close() {
		// Finishing pauses the activity, so onPause posts the answers once more.
		finish();
	}

	////// AddPlacesToAvoidListener

	@Override
	public void addNewPlace(PlaceToAvoid place) {
		// The result is ignored. This method and the edit and delete methods below only forward
		// the request to the shared PlacesManager.
		mPlacesManager.addNewPlace(new PlacesManager.SuccessfulRequestListener() {
			@Override
			public void requestCompleted(ArrayList<PlaceToAvoid> places, int requestCode) {
				// N/A.
			}
		}, place, 0);
	}

	@Override
	public void editPlace(PlaceToAvoid editPlace, PlaceToAvoid updatedPlace) {
		mPlacesManager.editPlace(new PlacesManager.SuccessfulRequestListener() {
			@Override
			public void requestCompleted(ArrayList<PlaceToAvoid> places, int requestCode) {
				// N/A.
			}
		}, editPlace, updatedPlace, 0);
	}

	@Override
	public void deletePlace(PlaceToAvoid place) {
		mPlacesManager.deletePlace(new PlacesManager.SuccessfulRequestListener() {
			@Override
			public void requestCompleted(ArrayList<PlaceToAvoid> places, int requestCode) {
				// N/A.
			}
		}, place, 0);
	}

	@Override
	public void editPlaceToAvoid() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Passes the place that was matched when the places loaded.
		AddPlaceParentDialogFragment.create(mPlacesManager, mEditPlace).show(ft, "edit_place");
	}
}
