/*
 * Holds one account as Gson reads it from the server's JSON. Each field is filled by reflection
 * from the key named in its @SerializedName, so renaming a Java field changes nothing but changing
 * an annotation value breaks parsing. Every value stays a raw string behind a getter, and packages
 * is the only field that can be replaced after parsing.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The account returned by customer_login, auto_login and customer_update_info. id and sex arrive
 * as numeric strings (sex "1" is male) and callers parse them with Integer.parseInt. birthday has
 * the form "yyyy-MM-dd hh:mm:ss".
 */
public class UserProfile {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("phone")
    private String phone;

    @SerializedName("sex")
    private String sex;

    @SerializedName("address")
    private String address;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("email")
    private String email;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Sent back as the "token" form field of the api_home calls.
     */
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Identifies the user on the content calls (see AppContext).
     */
    @SerializedName("access_token_cms")
    private String accessTokenCms;

    /**
     * The packages the user holds. Null when the key is absent.
     */
    @SerializedName("packages")
    private ArrayList<ServicePackage> packages;

    /**
     * Gson builds the object through this no-argument constructor and then writes the fields
     * directly, so a field the JSON leaves out stays null.
     */
    public UserProfile() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenCms() {
        return accessTokenCms;
    }

    /**
     * Returns the held list itself, so a change a caller makes to it is seen by every other holder
     * of this profile.
     */
    public ArrayList<ServicePackage> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<ServicePackage> packages) {
        this.packages = packages;
    }
}
