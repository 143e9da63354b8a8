/*
 * Bundles what a meditation screen loads at once: the saved meditations, the scene library, the
 * shared info text library, the breathing config and the text length limit. Like Meditation, it is
 * parcelled as one JSON string through SAMapper, so the nested lists and config survive a parcel
 * with no field-by-field code. A failed parse on the read side gives null.
 */
package com.teldatia.jsonmapped;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * The user's meditations with the library and settings that building a new one needs. Parcelled
 * as its JSON.
 */
public class PatientMeditations implements Parcelable {
    @JsonProperty("meditations")
    public ArrayList<PackagedMeditation> meditations;
    @JsonProperty("meditation_library")
    public ArrayList<MeditationLibraryEntry> meditationLibrary;
    @JsonProperty("generic_info_text_library")
    public ArrayList<String> genericInfoTextLibrary;
    @JsonProperty("breathing_exercise_config")
    public MeditationBreathingExerciseConfig breathingExerciseConfig;
    /**
     * An int, so it reads 0 when maximum_info_text_length is missing.
     */
    @JsonProperty("maximum_info_text_length")
    public int maximumInfoTextLength;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new SAMapper<PatientMeditations>().toJSON(this));
    }

    public static final Parcelable.Creator<PatientMeditations> CREATOR = new Parcelable.Creator<PatientMeditations>() {
        @Override
        public PatientMeditations createFromParcel(Parcel source) {
            return new SAMapper<PatientMeditations>().fromJSON(source.readString(), PatientMeditations.class);
        }

        @Override
        public PatientMeditations[] newArray(int size) {
            return new PatientMeditations[size];
        }
    };
}
