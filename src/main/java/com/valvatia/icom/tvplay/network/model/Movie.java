/*
 * List-level record of a media item, filled by Gson from JSON. It holds BaseModel's id, title and
 * name plus a description, media type, image and thumbnail, counters, category data, cost and
 * package values, credits and a trailer URL. As a Parcelable it writes BaseModel's values first
 * and then its 16 fields in one order, which the Parcel constructor repeats. categoryNames is
 * delegated to BaseModel.CREATOR.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valvatia.icom.tvplay.network.util.DebugLog;

import java.util.ArrayList;

public class Movie extends BaseModel implements Parcelable {

    @SerializedName("Description")
    private String description;

    @SerializedName("MediaType")
    private int mediaType;

    @SerializedName("Image")
    private String image;

    @SerializedName("Thumbnail")
    private String thumbnail;

    @SerializedName("Rating")
    private int rating;

    @SerializedName("Likes")
    private int likes;

    @SerializedName("Views")
    private int views;

    @SerializedName("CategoryID")
    private int categoryId;

    /**
     * Each entry keeps only BaseModel's id, title and name, both when parsed from JSON and after
     * unparceling.
     */
    @SerializedName("CategoryName")
    private ArrayList<BaseModel> categoryNames;

    @SerializedName("Published")
    private String published;

    @SerializedName("CostLevel")
    private int costLevel;

    @SerializedName("Cost")
    private int cost;

    @SerializedName("Package")
    private int packageId;

    @SerializedName("Directors")
    private String directors;

    @SerializedName("Actors")
    private String actors;


    @SerializedName("TrailerUrl")
    private String trailerUrl;

    public Movie() {
    }

    protected Movie(Parcel in) {
        super(in);
        description = in.readString();
        mediaType = in.readInt();
        image = in.readString();
        thumbnail = in.readString();
        rating = in.readInt();
        likes = in.readInt();
        views = in.readInt();
        categoryId = in.readInt();
        // A null list written by writeTypedList comes back as null, not empty, so callers of
        // getCategoryNames must handle both cases.
        categoryNames = in.createTypedArrayList(BaseModel.CREATOR);
        published = in.readString();
        costLevel = in.readInt();
        cost = in.readInt();
        packageId = in.readInt();
        directors = in.readString();
        actors = in.readString();
        trailerUrl = in.readString();
    }

    /**
     * Hides BaseModel.CREATOR; reading a Movie parcel with BaseModel.CREATOR instead would stop
     * after the first three values.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    @Override
    public void logDetails(){
        // Appends the image and thumbnail to BaseModel's line, which shows the name or, when that
        // is empty, the title.
        super.logDetails();
        DebugLog.logError("image: "+image +"\nthumb: "+thumbnail);
    }

    public String getDescription() {
        return description;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public ArrayList<BaseModel> getCategoryNames() {
        return categoryNames;
    }

    /**
     * Returns the raw string from JSON; no parsing or formatting happens here.
     */
    public String getPublished() {
        return published;
    }

    public int getCostLevel() {
        return costLevel;
    }

    public int getPackageId() {
        return packageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; a new field must go at the same
        // position in both.
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeInt(mediaType);
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeInt(rating);
        dest.writeInt(likes);
        dest.writeInt(views);
        dest.writeInt(categoryId);
        dest.writeTypedList(categoryNames);
        dest.writeString(published);
        dest.writeInt(costLevel);
        dest.writeInt(cost);
        dest.writeInt(packageId);
        dest.writeString(directors);
        dest.writeString(actors);
        dest.writeString(trailerUrl);
    }
}
