/*
 * Extends the log entry callbacks with the actions specific to a substance use log: add or edit an
 * attached trigger, and open the safety plan.
 */
package com.teldatia.used;

import com.teldatia.db.TriggeredLog;
import com.teldatia.logentry.LogEntryEventListener;

public interface UsedSubstanceLogEventListener extends LogEntryEventListener {
    void switchToAddTrigger();

    void switchToEditTrigger(TriggeredLog triggeredLog);

    void switchToSafetyPlan();
}
