/*
 * Pairs a disclaimer id with a status string, both read from JSON and left null when missing.
 */
package com.telrolin.rest.model.disclaimers;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class DisclaimerStatus implements Serializable {
    @SerializedName("disclaimer_id")
    public String disclaimer_id;
    @SerializedName("status")
    public String status;
}
