/*
 * Holds a start and end time along with a duration and its paid and unpaid break parts; each count
 * is a primitive int, so an absent key reads as 0.
 */
package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Duration implements Serializable {

    @SerializedName("start_time")
    public String start_time;
    @SerializedName("end_time")
    public String end_time;
    @SerializedName("duration")
    public int duration;
    @SerializedName("unpaid_break")
    public int unpaid_break;
    @SerializedName("paid_break")
    public int paid_break;
    @SerializedName("duration_paid")
    public int duration_paid;

}
