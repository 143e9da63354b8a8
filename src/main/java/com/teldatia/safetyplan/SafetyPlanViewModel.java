/*
 * Holds the safety plan, the relapse warning signs and the interpersonal relationships for the
 * safety-plan screens. Each is loaded from a server endpoint the first time its getter is called,
 * and results are published through LiveData. The plan is first emitted from `SafetyPlanHelper`
 * when it holds one, then refreshed from `get_safety_plan`; successful loads and saves are written
 * back through the helper. Saves and relationship additions report outcomes through `saveResult`
 * and `relationshipAddedResult`. `onContactAdded` posts a contact not yet among the relationships
 * through `newNoBeaconContactAdded`.
 */
package com.teldatia.safetyplan;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.InterpersonalRelationshipsResponse;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.relapsewarnings.RelapseWarningsModel;
import com.teldatia.safetyplan.model.SafetyPlanContact;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.safetyplan.model.SafetyPlanWrapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class SafetyPlanViewModel extends BaseViewModel {
	/**
	 * `saveResultHandled` posts `DONE` once a result is consumed, replacing the `SUCCESS` or
	 * `FAILURE` value that `saveResult` still holds.
	 */
	public enum SaveState {SUCCESS, FAILURE, DONE}
	
	private MutableLiveData<SafetyPlanModel> safetyPlanLiveData;
	private MutableLiveData<List<RelapseWarningsModel.WarningSign>> relapseWarningsListData;
	private MutableLiveData<ArrayList<Relationship>> beaconRelationshipsData;
	/**
	 * Set only when `get_safety_plan` fails.
	 */
	MutableLiveData<SAHTTPDelegate.FailureType> loadFailure = new MutableLiveData<>();
	public MutableLiveData<SaveResult> saveResult = new MutableLiveData<>();
	public MutableLiveData<SafetyPlanContact> newNoBeaconContactAdded = new MutableLiveData<>();
	public MutableLiveData<SaveState> relationshipAddedResult = new MutableLiveData<>();
	private boolean mIsViewOnly = false;
	private SafetyPlanHelper mHelper;
	
	/**
	 * `failureType` is null except in the `FAILURE` results built by `saveSafetyPlan`.
	 */
	public class SaveResult {
		public SaveState saveState;
		public SAHTTPDelegate.FailureType failureType;
		SaveResult(SaveState state) {
			this(state, null);
		}
		SaveResult(SaveState state, SAHTTPDelegate.FailureType failureType) {
			this.saveState = state;
			this.failureType = failureType;
		}
	}
	
	public SafetyPlanViewModel(Application application) {
		super(application);
		mHelper = new SafetyPlanHelper(getApp());
	}
	
	/**
	 * Called only from `getBeaconRelationships`, after `beaconRelationshipsData` exists. A failure
	 * is ignored, so observers then receive no value.
	 */
	private void loadBeaconRelationships() {
		new SAHTTPRequest<>("recovery_path/get_interpersonal_relationships", null, new SAHTTPDelegate<InterpersonalRelationshipsResponse>() {
			@Override
			public void requestSuccess(InterpersonalRelationshipsResponse interpersonalRelationshipsResponse, int statusCode) {
				beaconRelationshipsData.setValue(interpersonalRelationshipsResponse.relationships);
			}
			
			@Override
			public void requestFailed(FailureType failureType, String message, int statusCode, HashMap<String, Object> moreInfo) {
			}
		}, 0, InterpersonalRelationshipsResponse.class, getApp());
	}
	
	private void loadRelapseWarningsData() {
		new SAHTTPRequest<>("relapse_warnings/relapse_warning_signs", null, new SAHTTPDelegate<RelapseWarningsModel>() {
			@Override
			public void requestSuccess(RelapseWarningsModel relapseWarningsModel, int statusCode) {
				// Keeps `orderedTemplateIds` order and skips ids with no matching sign; e.g. ids
				// a, b, c where b has none gives the signs for a and c.
				ArrayList<RelapseWarningsModel.WarningSign> toLoad = new ArrayList<>();
				for (String templateId : relapseWarningsModel.orderedTemplateIds) {
					RelapseWarningsModel.WarningSign warningSign = relapseWarningsModel.warningSignForTemplateId(templateId);
					if (warningSign != null) toLoad.add(warningSign);
				}
				relapseWarningsListData.setValue(toLoad);
			}
			
			@Override
			public void requestFailed(FailureType failureType, String message, int statusCode, HashMap<String, Object> moreInfo) {
			}
		}, 0, RelapseWarningsModel.class, getApp());
	}
	
	private void loadSafetyPlan() {
		new SAHTTPRequest<>("get_safety_plan", null, new SAHTTPDelegate<SafetyPlanWrapper>() {
			@Override
			public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int statusCode, HashMap<String, Object> moreInfo) {
				loadFailure.setValue(failureType);
			}
			
			@Override
			public void requestSuccess(SafetyPlanWrapper safetyPlanWrapper, int statusCode) {
				// Publishes the server plan, replacing any cached plan already emitted, then
				// caches it through the helper.
				safetyPlanLiveData.setValue(safetyPlanWrapper.safetyPlan);
				mHelper.save(safetyPlanWrapper.safetyPlan);
			}
		}, 0, SafetyPlanWrapper.class, getApp());
	}
	
	/**
	 * Appends the contact as a beacon-recipient relationship and sends the whole list to the
	 * server. The list held in `beaconRelationshipsData` is changed in place before the request,
	 * so failure removes the new entry again, and success re-sets the same list to notify
	 * observers. Expects `getBeaconRelationships` to have loaded a list first, since the value is
	 * used directly.
	 */
	public void addBeaconRelationship(final SafetyPlanContact contact, final String relationshipString) {
		ObjectMapper mapper = SAMapper.objectMapperInstance();
		ObjectNode json = mapper.createObjectNode();
		
		final ArrayList<Relationship> relationships = beaconRelationshipsData.getValue();
		final Relationship newRelationship = new Relationship();
		newRelationship.name = contact.name;
		newRelationship.mobilePhoneNumber = contact.phoneNumber;
		newRelationship.relationship = relationshipString;
		newRelationship.isBeaconRecipient = true;
		relationships.add(newRelationship);
		json.put("relationships", mapper.valueToTree(relationships));
		
		new SAHTTPRequest<>("recovery_path/save_interpersonal_relationships", json, new SAHTTPDelegate<InterpersonalRelationshipsResponse>() {
			@Override
			public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int statusCode, HashMap<String, Object> moreInfo) {
				relationships.remove(newRelationship);
				relationshipAddedResult.setValue(SaveState.FAILURE);
			}
			
			@Override
			public void requestSuccess(InterpersonalRelationshipsResponse interpersonalRelationshipsResponse, int statusCode) {
				beaconRelationshipsData.setValue(relationships);
				relationshipAddedResult.setValue(SaveState.SUCCESS);
			}
		}, 0, InterpersonalRelationshipsResponse.class, getApp());
	}
	
	/**
	 * Clears the one-shot contact event so it is not acted on again; observers receive null.
	 */
	public void clearContactAdded() {
		newNoBeaconContactAdded.setValue(null);
	}
	
	/**
	 * Creates the LiveData and starts one load on the first call; later calls return the same
	 * instance without reloading.
	 */
	public MutableLiveData<ArrayList<Relationship>> getBeaconRelationships() {
		if (beaconRelationshipsData == null) {
			beaconRelationshipsData = new MutableLiveData<>();
			loadBeaconRelationships();
		}
		return beaconRelationshipsData;
	}
	
	public MutableLiveData<List<RelapseWarningsModel.WarningSign>> getRelapseWarnings() {
		if (relapseWarningsListData == null) {
			relapseWarningsListData = new MutableLiveData<>();
			loadRelapseWarningsData();
		}
		return relapseWarningsListData;
	}
	
	public MutableLiveData<SafetyPlanModel> getSafetyPlan() {
		if (safetyPlanLiveData == null) {
			safetyPlanLiveData = new MutableLiveData<>();
			// A cached plan is emitted at once, then `loadSafetyPlan` replaces it when the server
			// answers; `refreshSafetyPlan` reloads later on request.
			if (mHelper.hasSafetyPlan()) safetyPlanLiveData.setValue(mHelper.getSafetyPlan());
			loadSafetyPlan();
		}
		return safetyPlanLiveData;
	}
	
	public boolean isViewOnly() {
		return mIsViewOnly;
	}
	
	/**
	 * Null or empty text becomes the not-specified string. With num 3 and text "Call" the result
	 * is "3. Call", and a null num returns the text unnumbered.
	 */
	public String numberedText(String text, Integer num) {
		if (TextUtils.isEmpty(text)) {
			text = getApp().getString(R.string.bracketed_not_specified);
		}
		if (num == null) {
			return text;
		}
		return String.format(Locale.getDefault(), "%d. %s", num, text);
	}
	
	public void onContactAdded(String name, String phoneNumber) {
		// Does nothing until relationships have loaded and are non-empty, so no event is posted
		// before then.
		if (beaconRelationshipsData == null || beaconRelationshipsData.getValue() == null || beaconRelationshipsData.getValue().isEmpty()) {
			return;
		}
		for (Relationship relationship : beaconRelationshipsData.getValue()) {
			// A contact matching an existing relationship on both name and mobile number is
			// already known, so no event is posted.
			if (relationship.name.equals(name) && relationship.mobilePhoneNumber.equals(phoneNumber)) {
				return;
			}
		}
		SafetyPlanContact contact = new SafetyPlanContact();
		contact.name = name;
		contact.phoneNumber = phoneNumber;
		newNoBeaconContactAdded.setValue(contact);
	}
	
	void refreshSafetyPlan() {
		loadSafetyPlan();
	}
	
	/**
	 * Updates only the LiveData; nothing is sent to the server or cached through the helper.
	 */
	public void saveLocalSafetyPlan(SafetyPlanModel safetyPlanModel) {
		safetyPlanLiveData.setValue(safetyPlanModel);
	}
	
	public void saveResultHandled() {
		saveResult.setValue(new SaveResult(SaveState.DONE));
	}
	
	/**
	 * Wraps the plan under `safety_plan` and posts it. Only on success is it published and cached,
	 * so a failed save leaves `safetyPlanLiveData` unchanged.
	 */
	public void saveSafetyPlan(final SafetyPlanModel safetyPlanModel) {
		ObjectMapper mapper = SAMapper.objectMapperInstance();
		ObjectNode json = mapper.createObjectNode();
		
		json.put("safety_plan", mapper.valueToTree(safetyPlanModel));
		
		new SAHTTPRequest<>("save_safety_plan", json, new SAHTTPDelegate<EmptyResponse>() {
			@Override
			public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int statusCode, HashMap<String, Object> moreInfo) {
				saveResult.setValue(new SaveResult(SaveState.FAILURE, failureType));
			}
			
			@Override
			public void requestSuccess(EmptyResponse safetyPlanResponse, int statusCode) {
				saveResult.setValue(new SaveResult(SaveState.SUCCESS));
				safetyPlanLiveData.setValue(safetyPlanModel);
				mHelper.save(safetyPlanModel);
			}
		}, 0, EmptyResponse.class, getApp());
	}
	
	void setIsViewOnly(boolean viewOnly) {
		mIsViewOnly = viewOnly;
	}
}
