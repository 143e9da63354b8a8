/*
 * Shared base for completed and uncompleted milestones. Jackson fills the common fields, and each
 * subclass passes its own date string through parse and then comparative to get the text shown for
 * the milestone.
 */
package com.teldatia.jsonmapped.milestones;

import android.content.Context;

import com.teldatia.util.DateHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A milestone of the account; typeId "days_sober" marks the ones counted from the sobriety start.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Milestone {
    @JsonProperty("milestone_id")
    public int milestoneId;
    @JsonProperty("name")
    public String name;
    @JsonProperty("description")
    public String description;
    @JsonProperty("type_id")
    public String typeId;
    @JsonProperty("notes")
    public ArrayList<String> notes = new ArrayList<>();

    /**
     * The date the milestone is compared with, e.g. "in 3 days" or "5 days ago".
     */
    public abstract String getComparativeDateString(Context context);

    /**
     * A null or unreadable date falls back to the current time instead of failing.
     */
    static Date parse(String localDate) {
        try {
            return localDate == null ? new Date() : DateHelper.dateTimeFromString(localDate);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * A positive day count uses the in_num_days plural. A negative count is negated for
     * num_days_ago, so -5 gives the plural for 5 with 5 as its argument. A count of 0 gives the
     * today string.
     */
    static String comparative(Context context, Date date) {
        long days = DateHelper.daysBetween(new Date(), date);
        if (days == 0) {
            return context.getString(com.teldatia.R.string.today);
        }
        return days > 0
                ? context.getResources().getQuantityString(com.teldatia.R.plurals.in_num_days, (int) days, (int) days)
                : context.getResources().getQuantityString(com.teldatia.R.plurals.num_days_ago, (int) -days, (int) -days);
    }
}
