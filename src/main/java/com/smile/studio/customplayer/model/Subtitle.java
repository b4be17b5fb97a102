/*
 * Holds one side-loaded subtitle and moves it through a Parcel. The class has only a Parcel
 * constructor, so it builds instances only through CREATOR, and the getters return the values read
 * there.
 */
package com.smile.studio.customplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A side-loaded subtitle track: its file address, language and ExoPlayer selection flags.
 */
public class Subtitle implements Parcelable {

    private String url;
    private String language;
    private int selectionFlags;

    /**
     * Reads url, language, then selectionFlags, in the order writeToParcel writes them; changing
     * one side without the other would mix up the fields.
     */
    protected Subtitle(Parcel in) {
        url = in.readString();
        language = in.readString();
        selectionFlags = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }

    public int getSelectionFlags() {
        return selectionFlags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(language);
        dest.writeInt(selectionFlags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) {
            return new Subtitle(in);
        }

        @Override
        public Subtitle[] newArray(int size) {
            return new Subtitle[size];
        }
    };
}
