/*
 * Gson model of a settings page with two text fields, each null when its key is absent.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A setting page (About, Help): Option1 is its title, Description its html text.
 */
public class OptionItem {

    @SerializedName("Option1")
    private String option1;

    @SerializedName("Description")
    private String description;

    public String getOption1() {
        return option1;
    }

    public String getDescription() {
        return description;
    }
}
