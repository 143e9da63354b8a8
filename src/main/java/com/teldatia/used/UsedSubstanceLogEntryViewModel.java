/*
 * Holds the editable state of a used-substance log entry: its date, whether the date picker shows,
 * and an ordered list of attached triggered logs, each observable through LiveData. The overrides
 * give the base class this log kind's endpoint, response id field and model type, and createNewLog
 * builds the record from the current date. Removal returns an index so that a trigger can be
 * re-added where it was.
 */
package com.teldatia.used;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.TriggeredLog;
import com.teldatia.db.UsedSubstanceLog;
import com.teldatia.db.util.LoadMultiBaseModelsAsyncTask;
import com.teldatia.logentry.BaseLogEntryViewModel;

import java.util.ArrayList;
import java.util.Date;

public class UsedSubstanceLogEntryViewModel extends BaseLogEntryViewModel<UsedSubstanceLog> {
    /**
     * Defaults a new entry to the moment the view model is built.
     */
    private MutableLiveData<Date> mWhenDateLiveData = new MutableLiveData<>(new Date());
    private boolean mShowWhenSelector = true;
    private MutableLiveData<ArrayList<TriggeredLog>> mAddedTriggerLogsLiveData = new MutableLiveData<>(new ArrayList<TriggeredLog>());

    public UsedSubstanceLogEntryViewModel(Application application) {
        super(application);
    }

    @SuppressWarnings("unused")
    public UsedSubstanceLogEntryViewModel(Application application, SavedStateHandle savedStateHandle) {
        super(application, savedStateHandle);
    }

    /**
     * Copies the list before inserting so observers get a new list; position must be from 0 to
     * size, or ArrayList.add throws.
     */
    public void addTriggeredLog(TriggeredLog triggeredLog, int position) {
        ArrayList<TriggeredLog> newTriggeredLogs = new ArrayList<>(getTriggerLogsValue());
        newTriggeredLogs.add(position, triggeredLog);
        setTriggerLogs(newTriggeredLogs);
    }

    public void addTriggeredLog(TriggeredLog triggeredLog) {
        ArrayList<TriggeredLog> newTriggeredLogs = new ArrayList<>(getTriggerLogsValue());
        newTriggeredLogs.add(triggeredLog);
        setTriggerLogs(newTriggeredLogs);
    }

    @Override
    protected String addLogEndpoint() {
        return "add_used_substance_log";
    }

    @Override
    protected String logIdResponseName() {
        return "used_substance_log_id";
    }

    @Override
    protected BaseModel.ModelType getModelType() {
        return BaseModel.ModelType.USED_SUBSTANCE_LOG;
    }

    public LiveData<ArrayList<TriggeredLog>> getTriggerLogs() {
        return mAddedTriggerLogsLiveData;
    }

    public ArrayList<TriggeredLog> getTriggerLogsValue() {
        return mAddedTriggerLogsLiveData.getValue();
    }

    public LiveData<Date> getWhen() {
        return mWhenDateLiveData;
    }

    public Date getWhenDate() {
        return mWhenDateLiveData.getValue();
    }

    @Override
    protected UsedSubstanceLog createNewLog() {
        // The date is read at this point, so setWhen must come before creation for a chosen date
        // to be stored.
        int nextLocalId = BaseModel.newLocalrrId(getApp().db());
        int modelType = getModelType().intValue();

        return new UsedSubstanceLog(getApp().db(), getApp().dbCryptoKey(), nextLocalId, modelType, getWhenDate());
    }

    /**
     * Builds triggered-log identifiers from the attached ids and loads them asynchronously into
     * the same LiveData it returns, so the list may still hold its earlier value when this
     * returns.
     */
    public LiveData<ArrayList<TriggeredLog>> loadTriggerLogs(UsedSubstanceLog usedSubstanceLog) {
        ArrayList<BaseModelIdentifier> triggeredLogIds = new ArrayList<>();
        for (Integer triggeredLogId : usedSubstanceLog.attachedTriggerLogIds()) {
            BaseModelIdentifier triggeredLogIdentifier = new BaseModelIdentifier(triggeredLogId, BaseModel.ModelType.TRIGGERED_LOG);

            triggeredLogIds.add(triggeredLogIdentifier);
        }

        LoadMultiBaseModelsAsyncTask<TriggeredLog> loadTask = new LoadMultiBaseModelsAsyncTask<>(getApp(), triggeredLogIds, mAddedTriggerLogsLiveData);
        loadTask.execute();

        return mAddedTriggerLogsLiveData;
    }

    /**
     * Returns the position of the trigger that was removed in case it can be added back in the
     * right position
     */
    public int removeTriggeredLog(TriggeredLog triggeredLog) {
        // The loop does not stop at a match, so with duplicate rrIds the last one is removed; -1
        // means none was found and nothing changes.
        int removedIndex = -1;
        for (int i = 0; i < getTriggerLogsValue().size(); i++) {
            TriggeredLog t = getTriggerLogsValue().get(i);
            if (t.rrId() == triggeredLog.rrId()) {
                removedIndex = i;
            }
        }

        if (removedIndex != -1) {
            // Edits the current list in place. Example: removing B from [A, B, C] returns 1, and
            // addTriggeredLog(B, 1) restores the order.
            getTriggerLogsValue().remove(removedIndex);
        }

        return removedIndex;
    }

    public void setShowWhenSelector(boolean showWhenSelector) {
        mShowWhenSelector = showWhenSelector;
    }

    public void setTriggerLogs(ArrayList<TriggeredLog> newTriggeredLogs) {
        // setValue must be called on the main thread.
        mAddedTriggerLogsLiveData.setValue(newTriggeredLogs);
    }

    public void setWhen(Date when) {
        mWhenDateLiveData.setValue(when);
    }

    public boolean showWhenSelector() {
        return mShowWhenSelector;
    }
}
