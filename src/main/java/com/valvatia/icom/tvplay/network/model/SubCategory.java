/*
 * A category node that Gson fills from JSON, holding an id, name, description, flags, media type,
 * images, layout and a recursive children list of further SubCategory nodes. Category parcels its
 * list of these with writeTypedList. Each node parcels its own children with writeList and
 * readList, so every child is stored with its class name and rebuilt through the class loader, at
 * any depth.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubCategory implements Parcelable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    @SerializedName("ShowOnHomePage")
    private boolean showOnHomePage;

    @SerializedName("ParenId")
    private int parentId;

    @SerializedName("children")
    private ArrayList<SubCategory> children;

    @SerializedName("MediaType")
    private int mediaType;

    @SerializedName("Image")
    private String image;

    @SerializedName("ImageOther")
    private String imageOther;

    @SerializedName("Layout")
    private int layout;

    public SubCategory() {
    }

    protected SubCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        showOnHomePage = in.readByte() != 0;
        parentId = in.readInt();
        // A new list is made because readList adds into an existing list; after this constructor
        // children is never null.
        children = new ArrayList<>();
        // The class loader is needed to find SubCategory's CREATOR for each element that writeList
        // stored.
        in.readList(children, SubCategory.class.getClassLoader());
        mediaType =in.readInt();
        image = in.readString();
        imageOther = in.readString();
        layout = in.readInt();
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this node.
     */
    public List<SubCategory> getChildren() {
        return children;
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

    public int getLayout() {
        return layout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (showOnHomePage ? 1 : 0));
        dest.writeInt(parentId);
        // Each element goes through writeValue, which stores it as a Parcelable together with its
        // class name.
        dest.writeList(children);
        dest.writeInt(mediaType);
        dest.writeString(image);
        dest.writeString(imageOther);
        dest.writeInt(layout);
    }
}
