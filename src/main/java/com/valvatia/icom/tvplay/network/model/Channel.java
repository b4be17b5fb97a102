/*
 * Parcelable Gson model of a live channel, built on BaseModel and adding image and pricing fields.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order,
 * after BaseModel's own part; CREATOR is how Android rebuilds a channel from a parcel. equals and
 * hashCode use only the id.
 */
package com.valvatia.icom.tvplay.network.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * A live channel. It is paid when PaymentType >= 1, PackageId != 0 and Price > 0. Two channels
 * are equal when their ids are, because the EPG screen keys its schedules by channel. The parcel
 * layout is BaseModel's (id, title, name), then the fields in declaration order.
 */
public class Channel extends BaseModel {

    @SerializedName("Image")
    private String image;

    @SerializedName("PaymentType")
    private int paymentType;

    @SerializedName("PackageId")
    private int packageId;

    @SerializedName("Price")
    private int price;

    public Channel() {
    }

    protected Channel(Parcel in) {
        super(in);
        image = in.readString();
        paymentType = in.readInt();
        packageId = in.readInt();
        price = in.readInt();
    }

    /**
     * Android finds this field by name when unparceling, so removing or renaming it stops channels
     * from passing between components.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getImage() {
        return image;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getPrice() {
        return price;
    }

    @Override
    public boolean equals(Object o) {
        // Two channels with the same id but different images or prices count as equal, so a set or
        // map keeps only one of them.
        return o instanceof Channel && ((Channel) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which agrees with equals; for example, id 12 hashes to 12.
        return getId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseModel's fields must go first, because the Parcel constructor calls super(in) before
        // reading these four.
        super.writeToParcel(dest, flags);
        dest.writeString(image);
        dest.writeInt(paymentType);
        dest.writeInt(packageId);
        dest.writeInt(price);
    }
}
