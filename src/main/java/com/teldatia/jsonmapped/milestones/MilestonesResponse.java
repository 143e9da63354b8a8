/*
 * Milestone lists of one reply. Library entries use the uncompleted type, so each one has on_track
 * and target_local_date fields.
 */
package com.teldatia.jsonmapped.milestones;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Completed milestones come newest first.
 */
public class MilestonesResponse {
    @JsonProperty("uncompleted_milestones")
    public ArrayList<UncompletedMilestone> uncompletedMilestones;
    @JsonProperty("completed_milestones")
    public ArrayList<CompletedMilestone> completedMilestones;
    @JsonProperty("library")
    public ArrayList<UncompletedMilestone> library;
}
