/*
 * Extends BaseModel with a description, an image, a data type and id, start and end strings and a
 * web address, all filled by Gson. Its parcel holds BaseModel's three values followed by these
 * seven fields, in the same order in writeToParcel and in the Parcel constructor.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valvatia.icom.tvplay.network.util.DebugLog;

public class Cover extends BaseModel implements Parcelable {

    @SerializedName("Description")
    private String description;

    @SerializedName("Image")
    private String image;

    @SerializedName("DataType")
    private int dataType;

    @SerializedName("DataID")
    private int dataId;

    @SerializedName("Start")
    private String start;

    @SerializedName("End")
    private String end;

    @SerializedName("WebAddress")
    private String webAddress;

    protected Cover(Parcel in) {
        // super(in) must run first because BaseModel's three values lead the parcel.
        super(in);
        description = in.readString();
        image = in.readString();
        dataType = in.readInt();
        dataId = in.readInt();
        start = in.readString();
        end = in.readString();
        webAddress = in.readString();
    }

    /**
     * Hides BaseModel.CREATOR, so a parcel read with Cover.CREATOR yields a Cover with all ten
     * values rather than a plain BaseModel.
     */
    public static final Creator<Cover> CREATOR = new Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel in) {
            return new Cover(in);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };

    @Override
    public void logDetails(){
        // BaseModel's id line is logged first, then the Cover-specific values; both go through
        // DebugLog.logError.
        super.logDetails();
        DebugLog.logError("description: "+description +"\nimage: "+image +"\ndataID: "+dataId +"\ntype: " +dataType);
    }

    public String getImage() {
        return image;
    }

    public int getDataType() {
        return dataType;
    }

    public int getDataId() {
        return dataId;
    }

    public String getWebAddress() {
        return webAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeInt(dataType);
        dest.writeInt(dataId);
        dest.writeString(start);
        dest.writeString(end);
        dest.writeString(webAddress);
    }
}
