/*
 * Holds the id, title and name that Gson fills from the JSON keys ID, Title and Name, and that
 * several model classes extend. writeToParcel writes these three values in this order and the
 * Parcel constructor reads them back in the same order. Subclasses call both before handling their
 * own fields, so this order fixes the start of every subclass's parcel.
 */
package com.valvatia.icom.tvplay.network.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valvatia.icom.tvplay.network.util.DebugLog;

@SuppressLint("ParcelCreator")
public class BaseModel implements Parcelable {

    @SerializedName("ID")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Name")
    private String name;

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        name = in.readString();
    }

    /**
     * Logs the title when name is null or empty, else the name; e.g. id 5, name "" and title
     * "News" logs "id: 5\ntitle:News".
     */
    public void logDetails(){
        if(TextUtils.isEmpty(name)){
            DebugLog.logError("id: "+ id +"\ntitle:"+title);
        }else {
            DebugLog.logError("id: "+ id +"\nname: "+name);
        }

    }

    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel in) {
            return new BaseModel(in);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(name);
    }
}
