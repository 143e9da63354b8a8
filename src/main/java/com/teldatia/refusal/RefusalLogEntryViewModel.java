/*
 * Holds the refusal form's state as LiveData: activity, location, time and the next GIF URL. It
 * also supplies the base view model's hooks, namely the endpoint, the model type, success
 * handling, and building a new RefusalLog stamped with the chosen time.
 */
package com.teldatia.refusal;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.RefusalLog;
import com.teldatia.jsonmapped.SimpleResponse;
import com.teldatia.logentry.BaseLogEntryViewModel;
import com.teldatia.viewmodel.RequestState;

import java.util.Date;

public class RefusalLogEntryViewModel extends BaseLogEntryViewModel<RefusalLog> {

  private MutableLiveData<String> mActivityData = new MutableLiveData<>();
  private MutableLiveData<String> mLocationData = new MutableLiveData<>();
  /**
   * Starts at the current time, so getWhenDate has a value before any setWhen.
   */
  private MutableLiveData<Date> mWhenDateLiveData = new MutableLiveData<>(new Date());
  private MutableLiveData<String> nextGifUrlData = new MutableLiveData<>();
  /**
   * Plain field, not LiveData, so changes are not observed; it has to be set before the UI reads
   * showWhenSelector.
   */
  private boolean mShowWhenSelector = true; // Show by default

  public RefusalLogEntryViewModel(Application application) {
    super(application);
  }

  public RefusalLogEntryViewModel(
      Application application,
      SavedStateHandle state
  ) {
    super(application, state);
  }

  @Override
  protected String addLogEndpoint() {
    return "add_refusal_log";
  }

  public LiveData<String> getActivity() {
    return mActivityData;
  }

  public LiveData<String> getLocation() {
    return mLocationData;
  }

  @Override
  protected BaseModel.ModelType getModelType() {
    return BaseModel.ModelType.REFUSAL_LOG;
  }

  public LiveData<Date> getWhen() {
    return mWhenDateLiveData;
  }

  public Date getWhenDate() {
    return mWhenDateLiveData.getValue();
  }

  @Override
  protected String logIdResponseName() {
    return null;
  }

  public LiveData<String> nextGifUrl() {
    return nextGifUrlData;
  }

  @Override
  protected void onAddSuccess(SimpleResponse response) {
    // This flag is written for both new and edited logs.
    getApp().conf().edit().putBoolean("has_lodged_a_form", true).apply();
    // Edits finish through finalizeEditOrSave and publish neither a GIF URL nor a success state.
    if (isEdit()) {
      finalizeEditOrSave();
      return;
    }
    // The URL is set before the success state, so observers reacting to success can already read
    // it.
    nextGifUrlData.setValue(response.getString("next_gif_url"));
    addRequestState.setValue(RequestState.success());
  }

  public void setActivity(String activityOption) {
    mActivityData.setValue(activityOption);
  }

  public void setLocation(String locationOption) {
    mLocationData.setValue(locationOption);
  }

  public void setShowWhenSelector(boolean showWhenSelector) {
    mShowWhenSelector = showWhenSelector;
  }

  public void setWhen(Date when) {
    mWhenDateLiveData.setValue(when);
  }

  public boolean showWhenSelector() {
    return mShowWhenSelector;
  }

  @Override
  protected RefusalLog createNewLog() {
    // The log takes getWhenDate at the moment it is created, so setWhen has to run before this to
    // take effect.
    int newLogRrid = BaseModel.newLocalrrId(getApp().db());
    int newLogRrType = getModelType().intValue();
    return new RefusalLog(
        getApp().db(),
        getApp().dbCryptoKey(),
        newLogRrid,
        newLogRrType,
        getWhenDate()
    );
  }
}
