/*
 * Holds a named amount with an optional Integer value. It can be sent through a Parcel, and its
 * natural order is by that value.
 */
package com.teldatia.jsonmapped.finances;

import android.os.Parcel;
import android.os.Parcelable;

public class MoneyEntry implements Parcelable, Comparable<MoneyEntry> {
    public String name;
    public Integer value;

    public MoneyEntry() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Parcel has no nullable int, so a flag byte comes first: 0 means null with no int after
        // it, and 1 is followed by the int. The Parcel constructor reads this same layout back.
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.value);
        }
    }

    protected MoneyEntry(Parcel in) {
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.value = null;
        } else {
            this.value = in.readInt();
        }
    }

    public static final Parcelable.Creator<MoneyEntry> CREATOR = new Parcelable.Creator<MoneyEntry>() {
        @Override
        public MoneyEntry createFromParcel(Parcel source) {
            return new MoneyEntry(source);
        }

        @Override
        public MoneyEntry[] newArray(int size) {
            return new MoneyEntry[size];
        }
    };

    /**
     * Sorts ascending by value. Both entries must have a non-null value, or Integer.compareTo
     * throws NullPointerException.
     */
    @Override
    public int compareTo(MoneyEntry obj) {
        return this.value.compareTo(obj.value);
    }
}
