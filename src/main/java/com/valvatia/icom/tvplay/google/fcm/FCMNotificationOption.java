/*
 * Carries the fields of an FCM data payload, filled by Gson in FcmMessageService and passed
 * between components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same eight fields in the same order: five strings, then the three ints.
 */
package com.valvatia.icom.tvplay.google.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class FCMNotificationOption implements Parcelable {
	@SerializedName("phone")
	private String phone;
	@SerializedName("action")
	private String action;
	@SerializedName("packagename")
	private String packageName;
	@SerializedName("message")
	private String message;
	@SerializedName("title")
	private String title;
	@SerializedName("id")
	private int id;
	@SerializedName("dataid")
	private int dataId;
	@SerializedName("type")
	private int type;

	/**
	 * Gson creates instances through this constructor before setting fields from JSON.
	 */
	public FCMNotificationOption() {

	}

	public void logDetails() {
		Log.e("Tag", "Phone: " + phone + "\naction: " + action + "\npackagename: " + packageName + "\nmessage: " + message + "\ntitle: " + title + "\nid: " + id + "\ntype: " + type + "\naction: " + action);
	}

	public String getPhone() {
		return phone;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPackageName() {
		return packageName;
	}


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public void setId(int id) {
		this.id = id;
	}

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Reads must mirror writeToParcel's order exactly, or values land in the wrong fields.
	 */
	protected FCMNotificationOption(Parcel in) {
		this.phone = in.readString();
		this.action = in.readString();
		this.packageName = in.readString();
		this.message = in.readString();
		this.title = in.readString();
		this.id = in.readInt();
		this.dataId = in.readInt();
		this.type = in.readInt();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.phone);
		dest.writeString(this.action);
		dest.writeString(this.packageName);
		dest.writeString(this.message);
		dest.writeString(this.title);
		dest.writeInt(this.id);
		dest.writeInt(this.dataId);
		dest.writeInt(this.type);
	}

	/**
	 * Used by Bundle.getParcelable in NotificationActionBroadCast to rebuild the option from an
	 * intent extra.
	 */
	public static final Parcelable.Creator<FCMNotificationOption> CREATOR =
			new Parcelable.Creator<FCMNotificationOption>() {
				@Override
				public FCMNotificationOption createFromParcel(Parcel source) {
					return new FCMNotificationOption(source);
				}

				@Override
				public FCMNotificationOption[] newArray(int size) {
					return new FCMNotificationOption[size];
				}
			};
}
