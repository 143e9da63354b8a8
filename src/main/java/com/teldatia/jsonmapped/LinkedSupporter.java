/*
 * Maps a linked supporter from JSON and lets it be passed in a Parcel, for example through Intent
 * extras. The parcel holds the supporter id and then the name, and the reading constructor must
 * keep that same order.
 */
package com.teldatia.jsonmapped;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

/** A linked supporter as the log-sharing replies give it. */
public class LinkedSupporter implements Parcelable {
    @JsonProperty("supporter_id")
    public int supporterId;
    public String name;

    /**
     * No-argument constructor for JSON mapping.
     */
    public LinkedSupporter() {
    }

    protected LinkedSupporter(Parcel in) {
        supporterId = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(supporterId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild objects and arrays from a parcel.
     */
    public static final Creator<LinkedSupporter> CREATOR = new Creator<LinkedSupporter>() {
        @Override
        public LinkedSupporter createFromParcel(Parcel in) {
            return new LinkedSupporter(in);
        }

        @Override
        public LinkedSupporter[] newArray(int size) {
            return new LinkedSupporter[size];
        }
    };
}
