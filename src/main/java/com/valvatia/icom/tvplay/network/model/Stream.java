/*
 * A playable stream entry that extends BaseModel with a description, body text, two sub paths, a
 * poster image, a duration, a file type, a cost level and price, counters, an autoplay value, and
 * created and updated timestamps. Detail holds a list of these and parcels it through this class's
 * CREATOR. The fifteen fields written after BaseModel's three must therefore be read in the same
 * order by the Parcel constructor.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class Stream extends BaseModel{

    @SerializedName("Description")
    private String description;

    @SerializedName("BodyContent")
    private String bodyContent;

    @SerializedName("SubPath")
    private String subPath;

    @SerializedName("SubEPath")
    private String subEPath;

    @SerializedName("ImagePoster")
    private String imagePoster;

    /**
     * Stored as a long, unlike Detail's string and EPGChannel's int durations; the parcel uses
     * writeLong and readLong to keep all 64 bits.
     */
    @SerializedName("Duration")
    private long duration;

    @SerializedName("FileType")
    private String fileType;

    @SerializedName("CostLevel")
    private int costLevel;

    /**
     * The price is kept as the JSON string, not as a number.
     */
    @SerializedName("Price")
    private String price;

    @SerializedName("View")
    private int view;

    @SerializedName("Share")
    private int share;

    @SerializedName("Like")
    private int like;

    @SerializedName("AutoPlay")
    private int autoPlay;

    @SerializedName("CreatedOn")
    private String createdOn;

    @SerializedName("UpdatedOn")
    private String updatedOn;

    /**
     * No-argument constructor; every field stays null or 0 until filled.
     */
    public Stream() {
    }

    protected Stream(Parcel in) {
        super(in);
        description = in.readString();
        bodyContent = in.readString();
        subPath = in.readString();
        subEPath = in.readString();
        imagePoster = in.readString();
        // readLong here pairs with writeLong in writeToParcel; reading an int instead would
        // misalign every later field.
        duration = in.readLong();
        fileType = in.readString();
        costLevel = in.readInt();
        price = in.readString();
        view = in.readInt();
        share = in.readInt();
        like = in.readInt();
        autoPlay = in.readInt();
        createdOn = in.readString();
        updatedOn = in.readString();
    }

    public static final Creator<Stream> CREATOR = new Creator<Stream>() {
        @Override
        public Stream createFromParcel(Parcel in) {
            return new Stream(in);
        }

        @Override
        public Stream[] newArray(int size) {
            return new Stream[size];
        }
    };

    public long getDuration() {
        return duration;
    }

    /**
     * Only setter in the class; the new value travels with the next writeToParcel because duration
     * is part of the parcel.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(bodyContent);
        dest.writeString(subPath);
        dest.writeString(subEPath);
        dest.writeString(imagePoster);
        dest.writeLong(duration);
        dest.writeString(fileType);
        dest.writeInt(costLevel);
        dest.writeString(price);
        dest.writeInt(view);
        dest.writeInt(share);
        dest.writeInt(like);
        dest.writeInt(autoPlay);
        dest.writeString(createdOn);
        dest.writeString(updatedOn);
    }
}
