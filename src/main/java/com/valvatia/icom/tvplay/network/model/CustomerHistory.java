/*
 * Gson model of one account history line: the creation date, a description and two payment values,
 * all kept as strings and never parsed.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of customer_history. Every value is text, shown as it arrives.
 */
public class CustomerHistory {

    @SerializedName("date_create")
    private String dateCreate;

    @SerializedName("content")
    private String content;

    @SerializedName("payment")
    private String payment;

    @SerializedName("secondary_payment")
    private String secondaryPayment;

    public String getDateCreate() {
        return dateCreate;
    }

    public String getContent() {
        return content;
    }

    public String getPayment() {
        return payment;
    }

    public String getSecondaryPayment() {
        return secondaryPayment;
    }
}
