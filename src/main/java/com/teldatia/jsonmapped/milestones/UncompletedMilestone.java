/*
 * An open milestone with its target date and on-track flag.
 */
package com.teldatia.jsonmapped.milestones;

import android.content.Context;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class UncompletedMilestone extends Milestone {
    /**
     * Stays true when on_track is missing from the JSON.
     */
    @JsonProperty("on_track")
    public boolean onTrack = true;
    /** "yyyy-MM-dd" */
    @JsonProperty("target_local_date")
    public String targetLocalDate;

    /**
     * JsonIgnore keeps this parsed Date out of the JSON; a missing or unreadable date gives the
     * current time.
     */
    @JsonIgnore
    public Date getTargetLocalDate() {
        return parse(targetLocalDate);
    }

    @Override
    public String getComparativeDateString(Context context) {
        return comparative(context, getTargetLocalDate());
    }
}
