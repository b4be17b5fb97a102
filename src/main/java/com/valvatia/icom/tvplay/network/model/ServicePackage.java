/*
 * Gson model of a service package, with the user's registration state nested in Register. Most
 * fields are read-only; packetId, status, name and pacSms have setters, so code can adjust a
 * package in place. printInfo writes four identifying fields through DebugLog.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;
import com.valvatia.icom.tvplay.network.util.DebugLog;

/**
 * A service package, as listed by packet_list and held in UserProfile.packages. status 1 means
 * active. packetId is the id that Detail.Package names; id is the one customer_packet_cancel takes.
 * description holds "#"-separated lines, and groupId is a numeric string.
 */
public class ServicePackage {

    @SerializedName("id")
    private int id;

    @SerializedName("packet_id")
    private int packetId;

    /**
     * An int field, so a missing key reads as 0, which is not the active value 1.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("name")
    private String name;

    @SerializedName("day")
    private int day;

    @SerializedName("pac_price_repeat")
    private int pacPriceRepeat;

    /**
     * For example, "a#b" holds two lines, a and b. The field is null when the key is absent.
     */
    @SerializedName("description")
    private String description;

    @SerializedName("pac_sms")
    private String pacSms;

    @SerializedName("link_reg")
    private String linkReg;

    @SerializedName("service_number")
    private String serviceNumber;

    /**
     * Kept as a string even though it holds digits, so it must be parsed before any numeric
     * comparison.
     */
    @SerializedName("group_id")
    private String groupId;

    @SerializedName("pac_image")
    private String pacImage;

    /**
     * Null when the user has never registered this package.
     */
    @SerializedName("register")
    private Register register;

    public ServicePackage() {
    }

    public int getId() {
        return id;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDay() {
        return day;
    }

    public int getPacPriceRepeat() {
        return pacPriceRepeat;
    }

    public String getDescription() {
        return description;
    }

    public String getPacSms() {
        return pacSms;
    }

    public void setPacSms(String pacSms) {
        this.pacSms = pacSms;
    }

    public String getLinkReg() {
        return linkReg;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPacImage() {
        return pacImage;
    }

    public Register getRegister() {
        return register;
    }

    public void printInfo() {
        // Each field goes on its own line of one DebugLog.logError message; for example, id 3 and
        // packet 7 print "id: 3" then "packet_id: 7".
        DebugLog.logError("id: " + id + "\npacket_id: " + packetId + "\nname: " + name + "\nstatus: " + status);
    }

    /**
     * The user's registration of the package: status 1 registered, 2 not registered.
     */
    public static class Register {

        /**
         * Read as an int, so a missing key gives 0, which is neither 1 (registered) nor 2 (not
         * registered).
         */
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
