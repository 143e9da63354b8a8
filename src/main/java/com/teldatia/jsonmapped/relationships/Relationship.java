/*
 * A relationship entry from the JSON reply, with its Parcelable code written field by field. The
 * id and the three flags are boxed and go through writeValue and readValue, so a null survives the
 * parcel, while the strings use writeString. The Parcel constructor must read in exactly the order
 * that writeToParcel writes.
 */
package com.teldatia.jsonmapped.relationships;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/** A person or animal of the user's relationship list; beacon recipients are a subset. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Relationship implements Parcelable {
    /**
     * equals and hashCode depend only on this id, not on any other field.
     */
    public Integer id;
    public String name;
    public String relationship;
    @JsonProperty("mobile_phone_number")
    public String mobilePhoneNumber;
    @JsonProperty("is_beacon_recipient")
    public Boolean isBeaconRecipient;
    @JsonProperty("is_hidden_from_team")
    public Boolean isHiddenFromTeam;
    @JsonProperty("is_positive_influence")
    public Boolean isPositiveInfluence;
    @JsonProperty("positive_influence_answer_id")
    public String positiveInfluenceAnswerId;

    public Relationship() {
    }

    protected Relationship(Parcel in) {
        // Values written with writeValue come back typed, so the cast restores the Integer, or
        // null when null was written.
        id = (Integer) in.readValue(null);
        name = in.readString();
        relationship = in.readString();
        mobilePhoneNumber = in.readString();
        isBeaconRecipient = (Boolean) in.readValue(null);
        isHiddenFromTeam = (Boolean) in.readValue(null);
        isPositiveInfluence = (Boolean) in.readValue(null);
        positiveInfluenceAnswerId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(relationship);
        dest.writeString(mobilePhoneNumber);
        dest.writeValue(isBeaconRecipient);
        dest.writeValue(isHiddenFromTeam);
        dest.writeValue(isPositiveInfluence);
        dest.writeString(positiveInfluenceAnswerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Relationship> CREATOR = new Creator<Relationship>() {
        @Override
        public Relationship createFromParcel(Parcel in) {
            return new Relationship(in);
        }

        @Override
        public Relationship[] newArray(int size) {
            return new Relationship[size];
        }
    };

    /** Stored entries match by server id; entries not yet saved match only themselves. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Relationship)) return false;
        // Two entries with id 7 are equal even if their names or flags differ, while a null id is
        // equal only to the same instance.
        return id != null && id.equals(((Relationship) o).id);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash so it agrees with equals when id is null: distinct
        // null-id objects are unequal.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
