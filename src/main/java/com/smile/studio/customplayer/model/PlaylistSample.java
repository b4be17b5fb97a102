/*
 * Carries an ordered array of UriSample items through a Parcel. The constructor and writeToParcel
 * must mirror each other: both handle only the samples array, and the read side rebuilds each item
 * with UriSample.CREATOR.
 */
package com.smile.studio.customplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A list of media items that the player plays one after another.
 */
public class PlaylistSample implements Parcelable {

    public final UriSample[] samples;

    protected PlaylistSample(Parcel in) {
        // createTypedArray gives null when a null array was written, so samples can be null after
        // unparcelling.
        samples = in.createTypedArray(UriSample.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(samples, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaylistSample> CREATOR = new Creator<PlaylistSample>() {
        @Override
        public PlaylistSample createFromParcel(Parcel in) {
            return new PlaylistSample(in);
        }

        @Override
        public PlaylistSample[] newArray(int size) {
            return new PlaylistSample[size];
        }
    };
}
