/*
 * Holds the editable state of a cravings-and-urges log entry in LiveData fields, and supplies the
 * endpoint names, model type and log construction that the base log-entry view model asks for
 * through its overrides. Trigger logs can be added, removed or replaced, or filled from an
 * existing log's attached ids by a loader that writes into the same LiveData the getters return. A
 * new log takes whatever when date is set at that moment, which is null if setWhen was never
 * called. Two plain flags record whether the entry came from the daily check and whether the when
 * selector is shown.
 */
package com.teldatia.cravingsandurges;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.CravingsAndUrgesLog;
import com.teldatia.db.TriggeredLog;
import com.teldatia.db.util.LoadMultiBaseModelsAsyncTask;
import com.teldatia.jsonmapped.CopingTactic;
import com.teldatia.logentry.BaseLogEntryViewModel;

import java.util.ArrayList;
import java.util.Date;

public class CravingsAndUrgesLogEntryViewModel extends BaseLogEntryViewModel<CravingsAndUrgesLog> {

    private final MutableLiveData<Date> mWhenDateLiveData = new MutableLiveData<>();
    private boolean mShowWhenSelector = true;

    /**
     * Starts as an empty list rather than null, so getCopingTacticsValue can be iterated until a
     * caller sets null.
     */
    private MutableLiveData<ArrayList<CopingTactic>> mCopingTacticsLiveData;
    private final MutableLiveData<Integer> mHowLongNumber;

    /**
     * Starts empty, so getTriggerLogsValue is non-null for the add and remove methods unless
     * setTriggerLogs is given null.
     */
    private MutableLiveData<ArrayList<TriggeredLog>> mAddedTriggerLogsLiveData;

    private boolean mIsFromDailyCheck = false;

    public CravingsAndUrgesLogEntryViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application, savedStateHandle);

        mCopingTacticsLiveData = new MutableLiveData<>(new ArrayList<>());

        mHowLongNumber = new MutableLiveData<>(10);// By default it's 10 minutes

        mAddedTriggerLogsLiveData = new MutableLiveData<>(new ArrayList<>());
    }

    /**
     * Sets up the same defaults as the public constructor, for use without a SavedStateHandle.
     */
    protected CravingsAndUrgesLogEntryViewModel(Application application) {
        super(application);

        mCopingTacticsLiveData = new MutableLiveData<>(new ArrayList<>());

        mHowLongNumber = new MutableLiveData<>(10);// By default it's 10 minutes

        mAddedTriggerLogsLiveData = new MutableLiveData<>(new ArrayList<>());
    }

    public void addTriggeredLog(TriggeredLog triggeredLog) {
        // Copies the current list so that setValue receives a new instance and the list observers
        // already hold is left unchanged.
        ArrayList<TriggeredLog> triggeredLogs = new ArrayList<>(getTriggerLogsValue());
        triggeredLogs.add(triggeredLog);
        setTriggerLogs(triggeredLogs);
    }

    public void addTriggeredLog(TriggeredLog triggeredLog, int position) {
        ArrayList<TriggeredLog> triggeredLogs = new ArrayList<>(getTriggerLogsValue());
        // Position must be between 0 and the size; with 3 logs, position 3 appends and 4 throws
        // IndexOutOfBoundsException.
        triggeredLogs.add(position, triggeredLog);
        setTriggerLogs(triggeredLogs);
    }

    @Override
    protected String addLogEndpoint() {
        return "add_cravings_and_urges_log";
    }

    @Override
    protected String logIdResponseName() {
        return "cravings_and_urges_log_id";
    }

    public LiveData<ArrayList<CopingTactic>> getCopingTactics() {
        return mCopingTacticsLiveData;
    }

    public ArrayList<CopingTactic> getCopingTacticsValue() {
        return getCopingTactics().getValue();
    }

    public LiveData<Integer> getHowLongNumber() {
        return mHowLongNumber;
    }

    public Integer getHowLongValue() {
        return getHowLongNumber().getValue();
    }

    @Override
    protected BaseModel.ModelType getModelType() {
        return BaseModel.ModelType.CRAVINGS_AND_URGES_LOG;
    }

    public LiveData<ArrayList<TriggeredLog>> getTriggerLogs() {
        return mAddedTriggerLogsLiveData;
    }

    public ArrayList<TriggeredLog> getTriggerLogsValue() { return getTriggerLogs().getValue(); }

    // Existing log is loaded on background thread
    public LiveData<ArrayList<TriggeredLog>> loadTriggerLogs(CravingsAndUrgesLog existingLog) {
        ArrayList<BaseModelIdentifier> triggerLogs = new ArrayList<>();
        // Each attached id is paired with the TRIGGERED_LOG type so the loader knows which kind of
        // model to read.
        for (Integer triggerLog : existingLog.getAttachedTriggerLogIds()) {
            triggerLogs.add(new BaseModelIdentifier(triggerLog, BaseModel.ModelType.TRIGGERED_LOG));
        }
        // The loader is given the field itself, so the LiveData returned below is the one it
        // fills. The method returns as soon as the task starts, so callers should observe the
        // result rather than read its value at once.
        LoadMultiBaseModelsAsyncTask<TriggeredLog> loadMultiBaseModelsAsyncTask = new LoadMultiBaseModelsAsyncTask<TriggeredLog>(getApp(), triggerLogs, mAddedTriggerLogsLiveData);
        loadMultiBaseModelsAsyncTask.execute();

        return getTriggerLogs();
    }

    public LiveData<Date> getWhen() {
        return mWhenDateLiveData;
    }

    public Date getWhenDate() {
        return getWhen().getValue();
    }

    public boolean isFromDailyCheck() {
        return mIsFromDailyCheck;
    }

    @Override
    protected CravingsAndUrgesLog createNewLog() {
        // Reserves a fresh local id from the database for the new log.
        int appLogId = BaseModel.newLocalrrId(getApp().db());

        int intValue = getModelType().intValue();
        CravingsAndUrgesLog newLog = new CravingsAndUrgesLog(getApp().db(), getApp().dbCryptoKey(), appLogId, intValue, getWhenDate());
        return newLog;
    }

    public int removeTriggeredLog(TriggeredLog triggeredLog) {
        int removedPosition = -1;
        // Scans the whole list and keeps the last matching index. With matching rrIds at 1 and 3
        // it returns 3 and removes only that entry, and it returns -1 when nothing matches.
        for (int i = 0; i < getTriggerLogsValue().size(); i++) {
            if (getTriggerLogsValue().get(i).rrId() == triggeredLog.rrId()) {
                removedPosition = i;
            }
        }

        if (removedPosition != -1) {
            // Removes from the held list in place without setValue, so LiveData dispatches no
            // change and callers rely on the returned position instead.
            getTriggerLogsValue().remove(removedPosition);
        }

        return removedPosition;
    }

    public void setCopingTactics(ArrayList<CopingTactic> copingTactics) {
        mCopingTacticsLiveData.setValue(copingTactics);
    }

    public void setFromDailyCheck(boolean isFromDailyCheck) {
        mIsFromDailyCheck = isFromDailyCheck;
    }

    public void setHowLong(Integer minutes) {
        mHowLongNumber.setValue(minutes);
    }

    public void setShowWhenSelector(boolean showWhenSelector) {
        mShowWhenSelector = showWhenSelector;
    }

    public void setTriggerLogs(ArrayList<TriggeredLog> triggeredLogs) {
        mAddedTriggerLogsLiveData.setValue(triggeredLogs);
    }

    public void setWhen(Date when) {
        mWhenDateLiveData.setValue(when);
    }

    public boolean showWhenSelector() {
        return mShowWhenSelector;
    }
}
