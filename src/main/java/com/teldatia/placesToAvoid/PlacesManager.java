/*
 * Keeps the user's places to avoid in an in-memory list, loads and saves the list as a whole
 * through the recovery_path endpoints, and keeps device geofences in line with it. Add, delete and
 * edit change the list first, send the full list, and update that place's geofence at once without
 * waiting for the reply. A fetch replaces the list and resets geofences only when the active
 * geofence ids differ from the place names. Network failures show a retry dialog, except that a
 * fetch whose context has no activity reports requestFailed instead.
 */
package com.teldatia.placesToAvoid;

import android.content.Context;

import androidx.annotation.StringRes;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.jsonmapped.placesToAvoid.PlacesToAvoidResponse;
import com.teldatia.placesToAvoid.geofence.GeofenceHelper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class PlacesManager {

  private Application mApp;
  private Context mContext;
  /**
   * Null until the first successful fetch or a save. Add, delete, edit and getExistingNames need
   * it set, while getHistoryMessages and getPlaceToAvoid handle null.
   */
  private ArrayList<PlaceToAvoid> mPlacesToAvoid;
  private GeofenceHelper mGeofenceHelper;


  /**
   * Adapter with an empty requestFailed, so callers that only care about success implement just
   * requestCompleted.
   */
  public abstract static class SuccessfulRequestListener implements RequestResultListener {
    @Override
    public void requestFailed() {
    }
  }

  public interface RequestResultListener{
    void requestCompleted(ArrayList<PlaceToAvoid> placesToAvoid, int requestCode);
    void requestFailed();
  }




  public PlacesManager(Context context){
      mContext = context;
  }

  /**
   * Resolved from the context on first use, then cached.
   */
  private Application getApp(){
    if(mApp == null){
      mApp = ContextUtil.getApp(getContext());
    }
    return mApp;
  }

  private Context getContext(){
    return mContext;
  }


  /**
   * Created on first use; every geofence change goes through this one instance.
   */
  private GeofenceHelper getGeofenceHelper(){
    if(mGeofenceHelper == null) {
      mGeofenceHelper = new GeofenceHelper(getContext());
    }
    return mGeofenceHelper;
  }



  private String getString(@StringRes int res){
    return getContext().getString(res);
  }


  /**
   * Compares the active geofence ids with the set of place names, where a repeated name counts
   * once. Any difference resets all geofences from the full list.
   */
  private void updateGeofences(){

    ArrayList<String> existingNames = getExistingNames(null);
    HashSet<String> existingNamesSet = new HashSet<>(existingNames);

    //If we have exactly the right geofences then no update needed.
    if(getGeofenceHelper().getActiveGeofenceIdSet().equals(existingNamesSet)){
      return;
    }

    getGeofenceHelper().setGeofences(mPlacesToAvoid);
  }


  /**
   * The geofence is added right after the save request is sent, whatever the server later replies.
   */
  public void addNewPlace(RequestResultListener requestResultListener, PlaceToAvoid placeToAvoid, int uniqueInstanceId){
    mPlacesToAvoid.add(placeToAvoid);
    savePlacesToAvoid(requestResultListener, mPlacesToAvoid, uniqueInstanceId);

    getGeofenceHelper().addGeofence(placeToAvoid);
  }

  public void deletePlace(RequestResultListener requestResultListener, PlaceToAvoid placeToAvoid, int uniqueInstanceId){
    mPlacesToAvoid.remove(placeToAvoid);
    savePlacesToAvoid(requestResultListener, mPlacesToAvoid, uniqueInstanceId);

    getGeofenceHelper().removeGeofence(placeToAvoid);
  }


  public void editPlace(RequestResultListener requestResultListener, PlaceToAvoid originalPlace, PlaceToAvoid newPlace, int uniqueInstanceId){
    // The index is found by equals before removal, so the new place takes the original's position;
    // if the original is absent, the new place is appended.
    int origIndex = mPlacesToAvoid.indexOf(originalPlace);
    mPlacesToAvoid.remove(originalPlace);

    if(origIndex >= 0){
      mPlacesToAvoid.add(origIndex, newPlace);
    } else {
      //Original place was not in the list
      mPlacesToAvoid.add(newPlace);
    }

    savePlacesToAvoid(requestResultListener, mPlacesToAvoid, uniqueInstanceId);

    getGeofenceHelper().replaceGeofence(originalPlace, newPlace);
  }



  public void fetchPlacesToAvoid(RequestResultListener requestResultListener, int uniqueInstanceId){


    new SAHTTPRequest<PlacesToAvoidResponse>(
        "recovery_path/get_places_to_avoid",
        null,//no argNode
        new SAHTTPDelegate<PlacesToAvoidResponse>(){

          @Override
          public void requestFailed(FailureType failureType, String errorDetail,
                                    int uniqueInstanceId, HashMap<String, Object> argMap) {

            // When no activity stands behind the context, no dialog is shown and the listener gets
            // requestFailed. Otherwise the dialog's retry calls fetchPlacesToAvoid again with the
            // same listener and id.
            if(ContextUtil.findActivity(getContext()) == null){
              if(requestResultListener != null){
                requestResultListener.requestFailed();
              }

            } else {

              GenericNetworkFailureDialog.createDialog(getContext(),
                  () -> fetchPlacesToAvoid(requestResultListener, uniqueInstanceId)).show();
            }
          }

          @Override
          public void requestSuccess(PlacesToAvoidResponse responseObject, int uniqueInstanceId) {
            // The response replaces the cached list before the geofence check, because
            // updateGeofences reads mPlacesToAvoid.
            mPlacesToAvoid = responseObject.placesToAvoid;

            //Update the geofences every time we get Places To Avoid for consistency.
            updateGeofences();

            if(requestResultListener != null) {
              requestResultListener.requestCompleted(mPlacesToAvoid, uniqueInstanceId);
            }
          }


        },
        uniqueInstanceId,
        PlacesToAvoidResponse.class,
        getApp()
    );


  }

  /**
   * Get a list of the existing place names, excluding placeToExclude
   */
  public ArrayList<String> getExistingNames(PlaceToAvoid placeToExclude){
    ArrayList<String> namesList = new ArrayList<>();
    for(PlaceToAvoid placeToAvoid : mPlacesToAvoid){
      // Exclusion matches by name, so every place sharing the excluded name is left out; a null
      // placeToExclude keeps all names.
      if(placeToExclude == null || !placeToExclude.name.equals(placeToAvoid.name)){
        namesList.add(placeToAvoid.name);
      }
    }
    return namesList;
  }


  public ArrayList<String> getHistoryMessages(){

    ArrayList<String> historyMessages = new ArrayList<>();
    if(mPlacesToAvoid == null){
      return historyMessages;
    }

    for(PlaceToAvoid placeToAvoid : mPlacesToAvoid){
      // Only messages longer than six characters count: a six-character message such as "Leave!"
      // is skipped, while a seven-character one is kept.
      if(placeToAvoid.tellYourselfMessage.length() > 6){
        historyMessages.add(placeToAvoid.tellYourselfMessage);
      }
    }

    return historyMessages;
  }



  public PlaceToAvoid getPlaceToAvoid(String placeName){

    PlaceToAvoid placeToAvoid = null;

    if(mPlacesToAvoid != null && !mPlacesToAvoid.isEmpty()){
      for(PlaceToAvoid current : mPlacesToAvoid) {
        // The first exact, case-sensitive name match wins; the result is null if nothing matches
        // or the list is unset.
        if(current.name.equals(placeName)){
          placeToAvoid = current;
          break;
        }
      }
    }

    return placeToAvoid;
  }



  public ArrayList<PlaceToAvoid> getPlacesToAvoid(){
    return mPlacesToAvoid;
  }

  public ArrayList<String> getSuggestMessages(){

    // Returns a new list of the three suggestion strings on each call, filled in an anonymous
    // subclass's initializer.
    return new ArrayList<String>(){
      {
        add(getString(R.string.you_know_not_good_idea));
        add(getString(R.string.rational_wants_you_to_leave));
        add(getString(R.string.you_can_find_strength_to_leave));
      }
    };


  }




  public void savePlacesToAvoid(RequestResultListener requestResultListener,
                                ArrayList<PlaceToAvoid> placesToAvoid,
                                int requestCode){

    mPlacesToAvoid = placesToAvoid;// Set our list to the new list before the server responds

    ObjectMapper objectMapper = SAMapper.objectMapperInstance();
    ObjectNode argNode = objectMapper.createObjectNode();

    // The shared Jackson mapper serializes the whole list under places_to_avoid, so every save
    // sends the full list.
    argNode.put("places_to_avoid", objectMapper.valueToTree(placesToAvoid));


    new SAHTTPRequest<EmptyResponse>(
        "recovery_path/set_places_to_avoid",
        argNode,
        new SAHTTPDelegate<EmptyResponse>(){

          @Override
          public void requestFailed(FailureType failureType, String errorDetail,
                                    int requestCode, HashMap<String, Object> argMap) {

            // The retry resends whatever mPlacesToAvoid holds when it runs, with the same request
            // code and listener.
            GenericNetworkFailureDialog.createDialog(
                getContext(),
                () -> savePlacesToAvoid(requestResultListener, mPlacesToAvoid, requestCode)).show();
          }

          @Override
          public void requestSuccess(EmptyResponse responseObject, int requestCode) {
            if(requestResultListener != null){
              // Completion hands back the cached list as it stands when the reply arrives.
              requestResultListener.requestCompleted(mPlacesToAvoid, requestCode);
            }
          }


        },
        requestCode,
        EmptyResponse.class,
        getApp()
    );
  }



}
