/*
 * Full record of one media item as Gson parses it. It holds BaseModel's id, title and name plus
 * streams, category names, text metadata, credits, cost and package values, counters, and bookmark
 * and watch state. As a Parcelable, its Parcel constructor and writeToParcel handle BaseModel's
 * values first and then the 27 fields of this class in one fixed order. The two lists are
 * delegated to Stream.CREATOR and BaseModel.CREATOR.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.valvatia.icom.tvplay.network.util.DebugLog;

import java.util.ArrayList;

public class Detail extends BaseModel {

    /**
     * Each element is a Stream, which itself extends BaseModel; in a parcel the list is written
     * with writeTypedList and read back with Stream.CREATOR.
     */
    @SerializedName("Streams")
    private ArrayList<Stream> streams;

    /**
     * The Categories key arrives as one string, while CategoryName is a separate key holding a
     * list of BaseModel entries.
     */
    @SerializedName("Categories")
    private String categories;

    @SerializedName("CategoryName")
    private ArrayList<BaseModel> categoryNames;

    @SerializedName("BodyContent")
    private String bodyContent;

    @SerializedName("MetaDesc")
    private String metaDesc;

    @SerializedName("MetaKey")
    private String metaKey;

    @SerializedName("MetaRobot")
    private String metaRobot;

    @SerializedName("MetaAuthor")
    private String metaAuthor;

    @SerializedName("CreateOn")
    private String createdOn;

    @SerializedName("Duration")
    private String duration;

    @SerializedName("CPID")
    private int cpId;

    @SerializedName("Directors")
    private String directors;

    @SerializedName("Actors")
    private String actors;

    @SerializedName("Description")
    private String description;

    @SerializedName("MediaType")
    private int mediaType;

    @SerializedName("Image")
    private String image;

    @SerializedName("Rating")
    private int rating;

    @SerializedName("Likes")
    private int likes;

    @SerializedName("Views")
    private int views;

    @SerializedName("CategoryID")
    private int categoryId;

    @SerializedName("Published")
    private String published;

    @SerializedName("CostLevel")
    private int costLevel;

    @SerializedName("Cost")
    private int cost;

    @SerializedName("Package")
    private int packageId;

    /**
     * bookMark, isWatched and trailerUrl are package-private rather than private, so classes in
     * this package can reach them directly; Gson fills them like the others.
     */
    @SerializedName("BookMark")
    int bookMark;

    @SerializedName("IsWatched")
    int isWatched;

    @SerializedName("TrailerUrl")
    String trailerUrl;

    /**
     * No-argument constructor; every field stays null or 0 until Gson or setBookMark fills it.
     */
    public Detail() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; one swapped pair shifts every later value
     * into the wrong field.
     */
    protected Detail(Parcel in) {
        super(in);
        streams = in.createTypedArrayList(Stream.CREATOR);
        categories = in.readString();
        // BaseModel.CREATOR rebuilds each category name entry as a plain BaseModel with only id,
        // title and name.
        categoryNames = in.createTypedArrayList(BaseModel.CREATOR);
        bodyContent = in.readString();
        metaDesc = in.readString();
        metaKey = in.readString();
        metaRobot = in.readString();
        metaAuthor = in.readString();
        createdOn = in.readString();
        duration = in.readString();
        cpId = in.readInt();
        directors = in.readString();
        actors = in.readString();
        description = in.readString();
        mediaType = in.readInt();
        image = in.readString();
        rating = in.readInt();
        likes = in.readInt();
        views = in.readInt();
        categoryId = in.readInt();
        published = in.readString();
        costLevel = in.readInt();
        cost = in.readInt();
        packageId = in.readInt();
        bookMark = in.readInt();
        isWatched = in.readInt();
        trailerUrl = in.readString();
    }

    public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel in) {
            return new Detail(in);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };

    @Override
    public void logDetails(){
        super.logDetails();
        // Adds the cost level, cost and package id after BaseModel's line.
        DebugLog.logError("coslevel: "+costLevel +"\ncost: "+cost +"\npacket: "+packageId);
    }

    public ArrayList<Stream> getStreams() {
        return streams;
    }

    public ArrayList<BaseModel> getCategoryNames() {
        return categoryNames;
    }

    public String getDuration() {
        return duration;
    }

    public int getCpId() {
        return cpId;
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

    public int getViews() {
        return views;
    }

    public int getCostLevel() {
        return costLevel;
    }

    public int getCost() {
        return cost;
    }

    public int getPackageId() {
        return packageId;
    }


    public int getBookMark() {
        return bookMark;
    }

    /**
     * Changes the bookmark in place; because bookMark is part of the parcel, a later writeToParcel
     * carries the new value.
     */
    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseModel's values go first so that super(in) in the Parcel constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(streams);
        dest.writeString(categories);
        dest.writeTypedList(categoryNames);
        dest.writeString(bodyContent);
        dest.writeString(metaDesc);
        dest.writeString(metaKey);
        dest.writeString(metaRobot);
        dest.writeString(metaAuthor);
        dest.writeString(createdOn);
        dest.writeString(duration);
        dest.writeInt(cpId);
        dest.writeString(directors);
        dest.writeString(actors);
        dest.writeString(description);
        dest.writeInt(mediaType);
        dest.writeString(image);
        dest.writeInt(rating);
        dest.writeInt(likes);
        dest.writeInt(views);
        dest.writeInt(categoryId);
        dest.writeString(published);
        dest.writeInt(costLevel);
        dest.writeInt(cost);
        dest.writeInt(packageId);
        dest.writeInt(bookMark);
        dest.writeInt(isWatched);
        dest.writeString(trailerUrl);
    }
}
