/*
 * Gson model of one EPG programme and the channel it airs on. Nothing here parses the date or the
 * times. The full start instant is Date with its time part replaced by StartTime, and the end
 * instant is built the same way from EndTime.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A programme of today on some channel (Epg/GetEpgsBy). Date has the form
 * "yyyy-MM-dd'T'00:00:00"; StartTime and EndTime ("HH:mm:ss") replace its time part. ContentId and
 * RecordId are 0 when the programme has no recording to play.
 */
public class EpgProgram {

    @SerializedName("Title")
    private String title;

    @SerializedName("Name")
    private String name;

    @SerializedName("Date")
    private String date;

    @SerializedName("StartTime")
    private String startTime;

    @SerializedName("EndTime")
    private String endTime;

    @SerializedName("Image")
    private String image;

    /**
     * An int field, so a missing key also reads as 0, the same as "no recording".
     */
    @SerializedName("ContentId")
    private int contentId;

    @SerializedName("RecordId")
    private int recordId;

    /**
     * The nested channel is parsed with Channel's own mapping, so its equality by id applies here
     * too.
     */
    @SerializedName("Channel")
    private Channel channel;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImage() {
        return image;
    }

    public int getContentId() {
        return contentId;
    }

    public int getRecordId() {
        return recordId;
    }

    public Channel getChannel() {
        return channel;
    }
}
