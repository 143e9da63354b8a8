/*
 * Adds callbacks for naming a skill, adding or editing a trigger and opening the safety plan to
 * LogEntryEventListener for the cravings-and-urges log screen.
 */
package com.teldatia.cravingsandurges;

import com.teldatia.db.TriggeredLog;
import com.teldatia.logentry.LogEntryEventListener;

public interface CravingsAndUrgesLogEntryEventListener extends LogEntryEventListener {
    void switchToCopingSkills();

    void switchToAddTrigger();

    void switchToEditTrigger(TriggeredLog triggeredLog);

    void switchToSafetyPlan();
}
