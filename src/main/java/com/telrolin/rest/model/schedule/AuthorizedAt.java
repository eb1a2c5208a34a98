/*
 * Holds a JSON date object made of a date string, a timezone name and a timezone_type number.
 */
package com.telrolin.rest.model.schedule;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class AuthorizedAt implements Serializable {

    @SerializedName("date")
    public String date;
    @SerializedName("timezone")
    public String timezone;
    @SerializedName("timezone_type")
    public int timezone_type;
}
