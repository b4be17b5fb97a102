/*
 * Gson model pairing one Channel with its list of EPGChannel entries. Either field is null when
 * its key is missing from the reply.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One channel with its programmes of a day, as Epg/GetEpgs returns them when no channelid is given.
 */
public class ChannelSchedule {

    @SerializedName("Channel")
    private Channel channel;

    @SerializedName("Epgs")
    private ArrayList<EPGChannel> epgs;

    public Channel getChannel() {
        return channel;
    }

    public ArrayList<EPGChannel> getEpgs() {
        return epgs;
    }
}
