/*
 * A node in the relationship-type tree, parcelable so that a type and all its descendants can
 * travel in fragment arguments.
 */
package com.teldatia.relationships.add;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A relationship type; its subtypes list is never null (empty for a leaf). */
public class RelationshipType implements Parcelable {
    public String relationship;
    public ArrayList<RelationshipType> subtypes = new ArrayList<>();

    public RelationshipType(String relationship) {
        this.relationship = relationship;
    }

    protected RelationshipType(Parcel in) {
        relationship = in.readString();
        // The field initializer has already created subtypes for readTypedList to fill; the read
        // order must match writeToParcel.
        in.readTypedList(subtypes, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relationship);
        // Each subtype is written through this same method, so the whole subtree is written.
        dest.writeTypedList(subtypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelationshipType> CREATOR = new Creator<RelationshipType>() {
        @Override
        public RelationshipType createFromParcel(Parcel in) {
            return new RelationshipType(in);
        }

        @Override
        public RelationshipType[] newArray(int size) {
            return new RelationshipType[size];
        }
    };
}
