/*
 * Program guide entry that extends BaseModel with a description, date, start and end times, a
 * duration, a VOD status, a poster and a live flag, all parsed by Gson. Its parcel holds
 * BaseModel's three values followed by these eight fields, with the live flag as a byte of 1 or 0.
 * getDescription returns a trimmed description that is never null.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valvatia.icom.tvplay.network.util.DebugLog;

public class EPGChannel extends BaseModel {

    @SerializedName("Description")
    private String description;

    @SerializedName("Date")
    private String date;

    @SerializedName("StartTime")
    private String startTime;

    @SerializedName("Duration")
    private int duration;

    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("StatusVOD")
    private int statusVod;

    @SerializedName("Poster")
    private String poster;

    @SerializedName("Live")
    private boolean live;

    public EPGChannel() {
    }

    protected EPGChannel(Parcel in) {
        super(in);
        description = in.readString();
        date = in.readString();
        startTime = in.readString();
        duration = in.readInt();
        endTime = in.readString();
        statusVod = in.readInt();
        poster = in.readString();
        // A nonzero byte means live, matching the 1 or 0 written by writeToParcel.
        live = in.readByte() != 0;
    }

    public static final Creator<EPGChannel> CREATOR = new Creator<EPGChannel>() {
        @Override
        public EPGChannel createFromParcel(Parcel in) {
            return new EPGChannel(in);
        }

        @Override
        public EPGChannel[] newArray(int size) {
            return new EPGChannel[size];
        }
    };

    public String getDescription() {
        // Null or empty gives "" and anything else is trimmed; e.g. "  Evening news \n" gives
        // "Evening news", while "   " is not empty to TextUtils but trims to "".
        return !TextUtils.isEmpty(description) ? description.trim() : "";
    }

    @Override
    public void logDetails(){
        super.logDetails();
        DebugLog.logError("descruption: "+description +"\nstarttime: "+startTime);
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatusVod() {
        return statusVod;
    }

    public boolean isLive() {
        return live;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseModel's three values must come first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(startTime);
        dest.writeInt(duration);
        dest.writeString(endTime);
        dest.writeInt(statusVod);
        dest.writeString(poster);
        dest.writeByte((byte) (live ? 1 : 0));
    }
}
