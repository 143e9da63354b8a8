/*
 * A milestone the user has reached, with the local date it was reached. Unlike the JSON-parcelled
 * models, it writes each field to the parcel itself, including the inherited Milestone fields. The
 * Parcel constructor reads them back in exactly the same order, so a field added to either class
 * needs a matching write and read at the same position.
 */
package com.teldatia.jsonmapped.milestones;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class CompletedMilestone extends Milestone implements Parcelable {
    /** "yyyy-MM-dd" */
    @JsonProperty("completed_local_date")
    public String completedLocalDate;

    public CompletedMilestone() {
    }

    protected CompletedMilestone(Parcel in) {
        milestoneId = in.readInt();
        name = in.readString();
        description = in.readString();
        typeId = in.readString();
        // notes already holds the empty list from Milestone's initializer, so readStringList has a
        // list to fill.
        in.readStringList(notes);
        completedLocalDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(milestoneId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(typeId);
        dest.writeStringList(notes);
        dest.writeString(completedLocalDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompletedMilestone> CREATOR = new Creator<CompletedMilestone>() {
        @Override
        public CompletedMilestone createFromParcel(Parcel in) {
            return new CompletedMilestone(in);
        }

        @Override
        public CompletedMilestone[] newArray(int size) {
            return new CompletedMilestone[size];
        }
    };

    @Override
    public String getComparativeDateString(Context context) {
        return comparative(context, parse(completedLocalDate));
    }
}
