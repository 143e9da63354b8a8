/*
 * Base class that makes JSON-mapped models Parcelable through SAMapper's shared mapper. Unlike
 * SAMapper's own methods, a failure here throws IllegalStateException instead of returning null.
 */
package com.teldatia.jsonmapped.placesToAvoid;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldatia.jsonmapped.SAMapper;

import java.lang.reflect.Array;

/**
 * Parcelable for the JSON-mapped models: the parcel carries the model's JSON.
 */
public abstract class JsonParcelable implements Parcelable {

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    try {
      // Jackson serializes the runtime class, so a subclass's own fields go into the parcel.
      dest.writeString(SAMapper.objectMapperInstance().writeValueAsString(this));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Each subclass passes its own class so the parcel is parsed back into that type.
   */
  public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
    return new Parcelable.Creator<T>() {
      @Override
      public T createFromParcel(Parcel source) {
        try {
          return SAMapper.objectMapperInstance().readValue(source.readString(), type);
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }

      @SuppressWarnings("unchecked")
      @Override
      public T[] newArray(int size) {
        // Reflection builds an array of the real element type, because a generic T[] cannot be
        // created directly.
        return (T[]) Array.newInstance(type, size);
      }
    };
  }
}
