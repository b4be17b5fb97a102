/*
 * Describes a category that Gson parses from JSON, including a nested SubCategory list under
 * "children", and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same eleven values in the same order, booleans as a byte of 1 or
 * 0. A new field must go at matching positions in both.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valvatia.icom.tvplay.network.util.DebugLog;

import java.util.ArrayList;

public class Category implements Parcelable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("ShowOnHomePage")
    private boolean showOnHomePage;

    @SerializedName("ParenId")
    private int parentId;

    @SerializedName("MediaType")
    private int mediaType;

    @SerializedName("Image")
    private String image;

    @SerializedName("ImageOrigin")
    private String imageOrigin;

    @SerializedName("ImageOther")
    private String imageOther;

    /**
     * The JSON key is lowercase "children", unlike the capitalized keys of the other fields; Gson
     * matches keys exactly.
     */
    @SerializedName("children")
    private ArrayList<SubCategory> subCategories;

    @SerializedName("Layout")
    private int layout;

    @SerializedName("IsCategory")
    private boolean isCategory;


    /**
     * Builds a category in code; showOnHomePage, image, imageOrigin, imageOther and layout keep
     * their defaults of false, null or 0.
     */
    public Category(int id, String name, int mediaType,int parentId,boolean isCategory,ArrayList<SubCategory> subCategories) {
        this.id = id;
        this.name = name;
        this.subCategories = subCategories;
        this.mediaType = mediaType;
        this.parentId = parentId;
        this.isCategory = isCategory;
    }

    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        showOnHomePage = in.readByte() != 0;
        parentId = in.readInt();
        mediaType = in.readInt();
        image = in.readString();
        imageOrigin = in.readString();
        imageOther = in.readString();
        // Pairs with writeTypedList: a null list is written as a count of -1 and comes back as
        // null, and an empty list comes back empty.
        subCategories = in.createTypedArrayList(SubCategory.CREATOR);
        layout = in.readInt();
        isCategory = in.readByte() != 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isShowOnHomePage() {
        return showOnHomePage;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getImage() {
        return image;
    }

    public String getImageOther() {
        return imageOther;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    public int getLayout() {
        return layout;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public void logDetails(){
        DebugLog.logError("id: "+ id +"\nname: "+name +"\nimageOrigin: "+imageOrigin +"\nimage: "+image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (showOnHomePage ? 1 : 0));
        dest.writeInt(parentId);
        dest.writeInt(mediaType);
        dest.writeString(image);
        dest.writeString(imageOrigin);
        dest.writeString(imageOther);
        // Each SubCategory is written through its own writeToParcel, with no class name, so it
        // must be read back with SubCategory.CREATOR.
        dest.writeTypedList(subCategories);
        dest.writeInt(layout);
        dest.writeByte((byte) (isCategory ? 1 : 0));
    }
}
