/*
 * Extends MoneyEntry with a feeling string and parcels it after the parent's name and value.
 * ConfidenceFeeling turns wire strings such as "scared" into constants and gives each constant a
 * localized label from the app's string resources.
 */
package com.teldatia.jsonmapped.finances;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.teldatia.R;

public class DebtEntry extends MoneyEntry implements Parcelable {
    public String feeling;

    public DebtEntry() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes name and value first and the Parcel constructor reads them first. The
        // two orders must stay the same, or feeling would be read from the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeString(this.feeling);
    }

    protected DebtEntry(Parcel in) {
        super(in);
        this.feeling = in.readString();
    }

    public static final Parcelable.Creator<DebtEntry> CREATOR = new Parcelable.Creator<DebtEntry>() {
        @Override
        public DebtEntry createFromParcel(Parcel source) {
            return new DebtEntry(source);
        }

        @Override
        public DebtEntry[] newArray(int size) {
            return new DebtEntry[size];
        }
    };

    public enum ConfidenceFeeling {
        SCARED("scared"),
        WORRIED("worried"),
        CONFIDENT("confident"),
        VERY_CONFIDENT("very_confident");

        private String mValue;

        ConfidenceFeeling(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Matches by exact, case-sensitive string. "very_confident" gives VERY_CONFIDENT, while
         * null or an unknown string such as "Scared" gives null.
         */
        public static ConfidenceFeeling fromValue(String value) {
            for (ConfidenceFeeling feeling : ConfidenceFeeling.values()) {
                if (feeling.getValue().equals(value)) {
                    return feeling;
                }
            }

            return null;
        }

        /**
         * Looks up the localized text for each constant. The empty string at the end is reached
         * only if a constant has no case in the switch.
         */
        public String prettyStr(Context context) {
            switch (this) {
                case SCARED:
                    return context.getString(R.string.scared);
                case WORRIED:
                    return context.getString(R.string.worried);
                case CONFIDENT:
                    return context.getString(R.string.confident);
                case VERY_CONFIDENT:
                    return context.getString(R.string.very_confident);
            }

            return "";
        }
    }
}
