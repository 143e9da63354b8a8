/*
 * Pairs a record's id with its type so the two travel together. equals and hashCode compare both
 * fields, so two records that share an id but differ in type stay separate keys. The Parcel form
 * writes the type as its intValue number and reads it back with fromInt.
 */
package com.teldatia.db;

import android.os.Parcel;
import android.os.Parcelable;

/** (rrId, model type) of one record; usable as a map key and as an extra. */
public class BaseModelIdentifier implements Parcelable {
    private final int rrId;
    private final BaseModel.ModelType modelType;

    public BaseModelIdentifier(int rrId, BaseModel.ModelType modelType) {
        this.rrId = rrId;
        this.modelType = modelType;
    }

    public int rrId() {
        return rrId;
    }

    public BaseModel.ModelType modelType() {
        return modelType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseModelIdentifier && ((BaseModelIdentifier) o).rrId == rrId
                && ((BaseModelIdentifier) o).modelType == modelType;
    }

    @Override
    public int hashCode() {
        // modelType must be non-null, or hashCode throws NullPointerException; toString prints,
        // for example, ANGER_LOG#12.
        return rrId * 31 + modelType.hashCode();
    }

    @Override
    public String toString() {
        return modelType + "#" + rrId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel: first the id, then the type number.
        dest.writeInt(rrId);
        dest.writeInt(modelType.intValue());
    }

    public static final Creator<BaseModelIdentifier> CREATOR = new Creator<BaseModelIdentifier>() {
        public BaseModelIdentifier createFromParcel(Parcel in) {
            return new BaseModelIdentifier(in.readInt(), BaseModel.ModelType.fromInt(in.readInt()));
        }

        public BaseModelIdentifier[] newArray(int size) {
            return new BaseModelIdentifier[size];
        }
    };
}
