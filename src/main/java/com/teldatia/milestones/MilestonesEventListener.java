/*
 * Actions that MilestonesActivity handles for the milestone screens: adding a note, showing a
 * completed milestone, picking from the library, and adding or editing a milestone.
 */
package com.teldatia.milestones;

import android.os.Bundle;

import com.teldatia.jsonmapped.milestones.UncompletedMilestone;

public interface MilestonesEventListener {
    void addUncompletedMilestoneNote(UncompletedMilestone milestone);

    /**
     * args must hold the milestone under completed_milestone_arg, which MilestonesActivity reads.
     */
    void showCompletedMilestone(Bundle args);

    void showLibraryCategories(boolean addToBackStack);

    /** null adds a new milestone. */
    void addEditUncompletedMilestone(UncompletedMilestone milestone);
}
