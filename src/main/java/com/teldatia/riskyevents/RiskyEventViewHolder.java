/*
 * Gives ItemViewHolder the date line, name and detail text for one risky event. Reviewed events
 * get a relative time, scheduled ones a day label plus a clock time, and others an empty date. The
 * details stack the plan fields and, once the event is reviewed, the review answers.
 */
package com.teldatia.riskyevents;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.teldatia.R;
import com.teldatia.jsonmapped.riskyevents.RiskyEventsResponse;
import com.teldatia.recoveryPath.util.scheduledreviewed.ItemViewHolder;
import com.teldatia.util.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.pretty.time.PrettyTime;

public class RiskyEventViewHolder extends ItemViewHolder<RiskyEventsResponse.RiskyEvent> {
    RiskyEventViewHolder(Context context, View v) {
        super(context, v);
    }

    @Override
    protected String getDateString(RiskyEventsResponse.RiskyEvent item) {
        // Hour without leading zero plus AM/PM marker, e.g. "3:05 PM" in an English locale; a new
        // formatter is built on each call.
        SimpleDateFormat timesOfDayDateFormat = new SimpleDateFormat("h:mm aa", Locale.getDefault());
        PrettyTime prettyTime = new PrettyTime(new Date());

        // Checked before the schedule, so a reviewed event always shows a relative phrase such as
        // "2 days ago" and never the clock time.
        if (item.hasBeenReviewed) {
            return prettyTime.format(item.getScheduledActivityDate());
        }

        if (item.scheduleSpecificDateTime != null) {
            Date scheduleDate = item.getScheduledActivityDate();
            String time = timesOfDayDateFormat.format(scheduleDate);

            // DateHelper produces the day part and is given "M/d/yy" as its pattern; the clock
            // time follows after a comma.
            return String.format("%s, %s", DateHelper.prettyDayOrFormat(getContext(), scheduleDate, "M/d/yy"), time);
        }

        // An unreviewed event without a specific date and time shows no date text.
        return "";
    }

    @Override
    protected SpannableStringBuilder getDetails(RiskyEventsResponse.RiskyEvent item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Each section is appended only when its value is present, in the fixed order of the
        // checks below.
        if (!TextUtils.isEmpty(item.triggersAndUrges)) {
            builder = addDetailSection(builder, getString(R.string.expected_triggers_and_or_urges), item.triggersAndUrges);
        }

        if (item.howRisky1to10 != null) {
            builder = addDetailSection(builder, getString(R.string.how_risky_1_to_10), String.valueOf(item.howRisky1to10));
        }

        if (!TextUtils.isEmpty(item.copingPlan)) {
            builder = addDetailSection(builder, getString(R.string.coping_plan), item.copingPlan);
        }

        if (!TextUtils.isEmpty(item.backupPlan)) {
            builder = addDetailSection(builder, getString(R.string.backup_plan), item.backupPlan);
        }

        if (item.hasBeenReviewed) {
            String didOccurLabel = getString(item.isActivity() ? R.string.did_activity_happen : R.string.did_situation_happen);
            // A null didEventHappen is displayed as no, the same as false.
            builder = addDetailSection(builder, didOccurLabel, getString(item.didEventHappen != null && item.didEventHappen ? R.string.yes : R.string.no));

            if (item.howRiskyWasEvent1to10 != null) {
                builder = addDetailSection(builder, getString(R.string.how_risky_was_event_1_to_10), String.valueOf(item.howRiskyWasEvent1to10));
            }

            if (item.howWellCoped1to10 != null) {
                builder = addDetailSection(builder, getString(R.string.how_well_coped_1_to_10), String.valueOf(item.howWellCoped1to10));
            }

            if (!TextUtils.isEmpty(item.thoughts)) {
                builder = addDetailSection(builder, getString(R.string.thoughts), item.thoughts);
            }
        }

        return removeFinalEndls(builder);
    }

    @Override
    protected String getName(RiskyEventsResponse.RiskyEvent item) {
        return item.eventName;
    }
}
