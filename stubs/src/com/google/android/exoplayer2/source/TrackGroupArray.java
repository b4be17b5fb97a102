// Stand-in for ExoPlayer 2.9's TrackGroupArray: the track groups of a source or of one renderer.
package com.google.android.exoplayer2.source;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Lacks ExoPlayer's indexOf and isEmpty methods.
 */
public final class TrackGroupArray implements Parcelable {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackGroupArray && Arrays.equals(trackGroups, ((TrackGroupArray) obj).trackGroups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trackGroups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ExoPlayer writes the length and then each group as a Parcelable, so its parcels differ
        // from this typed array.
        dest.writeTypedArray(trackGroups, flags);
    }

    public static final Creator<TrackGroupArray> CREATOR = new Creator<TrackGroupArray>() {
        @Override
        public TrackGroupArray createFromParcel(Parcel in) {
            return new TrackGroupArray(in.createTypedArray(TrackGroup.CREATOR));
        }

        @Override
        public TrackGroupArray[] newArray(int size) {
            return new TrackGroupArray[size];
        }
    };
}
