/*
 * Holds the account's risky events as RiskyEvent objects. Each RiskyEvent maps the server keys
 * onto public fields and derives its kind, date and upcoming state in getters marked JsonIgnore,
 * so those getters never become JSON keys. Each event is parcelled as one JSON string through
 * SAMapper.
 */
package com.teldatia.jsonmapped.riskyevents;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.util.HasBestDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/** The account's risky events, as get_risky_events and the add, edit and review calls return them. */
public class RiskyEventsResponse {
	@JsonProperty("risky_events") public ArrayList<RiskyEvent> riskyEvents;

	public static class RiskyEvent implements Parcelable, HasBestDate {
		/** Local time, the form schedule_specific_date_time is sent and stored in. */
		public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

		@JsonProperty("ref") public int ref;
		/**
		 * true marks a situation and false an activity; isActivity and isSituation both read this
		 * one flag.
		 */
		@JsonProperty("is_situation") public boolean eventIsSituation;
		@JsonProperty("event_name") public String eventName;
		@JsonProperty("schedule_specific_date_time") public String scheduleSpecificDateTime;
		@JsonProperty("triggers_and_urges") public String triggersAndUrges;
		/**
		 * The 1-to-10 ratings and didEventHappen are boxed, so each can be null, and no range
		 * check is made here.
		 */
		@JsonProperty("how_risky_1_to_10") public Integer howRisky1to10;
		@JsonProperty("coping_plan") public String copingPlan;
		@JsonProperty("backup_plan") public String backupPlan;
		@JsonProperty("has_been_reviewed") public boolean hasBeenReviewed;
		@JsonProperty("did_event_happen") public Boolean didEventHappen;
		@JsonProperty("how_risky_was_event_1_to_10") public Integer howRiskyWasEvent1to10;
		@JsonProperty("how_well_coped_1_to_10") public Integer howWellCoped1to10;
		@JsonProperty("thoughts") public String thoughts;

		@JsonIgnore
		public boolean isActivity() {
			return !eventIsSituation;
		}

		@JsonIgnore
		public boolean isSituation() {
			return eventIsSituation;
		}

		/** Null when no date was set or it can't be read. */
		@JsonIgnore
		public Date getScheduledActivityDate() {
			if (scheduleSpecificDateTime == null) {
				return null;
			}
			try {
				// A fresh formatter on each call avoids sharing a SimpleDateFormat, which is not
				// thread-safe. Locale.US fixes the digits, the default time zone applies, and any
				// text after the seconds is ignored.
				return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(scheduleSpecificDateTime);
			} catch (ParseException e) {
				return null;
			}
		}

		/** An event with no date counts as upcoming. */
		@JsonIgnore
		public boolean isUpcoming() {
			Date date = getScheduledActivityDate();
			// Strictly after now, so an event dated exactly now is not upcoming.
			return date == null || date.after(new Date());
		}

		@Override
		@JsonIgnore
		public Date getBestDate() {
			Date date = getScheduledActivityDate();
			// Falls back to the current time, so an undated or unreadable event takes the moment
			// of the call.
			return date != null ? date : new Date();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(new SAMapper<RiskyEvent>().toJSON(this));
		}

		public static final Creator<RiskyEvent> CREATOR = new Creator<RiskyEvent>() {
			@Override
			public RiskyEvent createFromParcel(Parcel in) {
				// JSON that fails to parse gives null rather than an exception.
				return new SAMapper<RiskyEvent>().fromJSON(in.readString(), RiskyEvent.class);
			}

			@Override
			public RiskyEvent[] newArray(int size) {
				return new RiskyEvent[size];
			}
		};
	}
}
