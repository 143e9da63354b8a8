/*
 * One reason with its id, domain, text and images. It is parcelled as a single JSON string through
 * SAMapper, so the nested ImageData list needs no parcel code. A failed conversion gives null: on
 * writing it becomes the parcelled string, and on reading it becomes the result.
 */
package com.teldatia.jsonmapped.reasonsToRecover;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldatia.jsonmapped.SAMapper;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/** One reason to recover with its images; parcelled as its JSON. */
public class ReasonToRecover implements Parcelable {
    public String id;
    @JsonProperty("domain_name")
    public String domainName;
    @JsonProperty("authored_text")
    public String authoredText;
    /**
     * Stays null when the images key is absent.
     */
    public ArrayList<ImageData> images;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new SAMapper<ReasonToRecover>().toJSON(this));
    }

    public static final Creator<ReasonToRecover> CREATOR = new Creator<ReasonToRecover>() {
        public ReasonToRecover createFromParcel(Parcel in) {
            return new SAMapper<ReasonToRecover>().fromJSON(in.readString(), ReasonToRecover.class);
        }

        public ReasonToRecover[] newArray(int size) {
            return new ReasonToRecover[size];
        }
    };
}
