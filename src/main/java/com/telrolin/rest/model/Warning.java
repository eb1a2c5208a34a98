/*
 * One warning entry mapped by Gson; warn_lvl is a primitive int, so an absent key reads as 0.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Warning implements Serializable {

    @SerializedName("value")
    public String value;

    @SerializedName("label")
    public String label;

    @SerializedName("warn_lvl")
    public int warn_lvl;

}
