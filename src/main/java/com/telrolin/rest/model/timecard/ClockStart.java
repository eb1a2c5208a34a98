/*
 * Holds one clock event as Gson reads it, with its source, biometric data, position, time, creator
 * and event type.
 */
package com.telrolin.rest.model.timecard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClockStart implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("source")
    public String source;

    @SerializedName("bio_type")
    public String bio_type;

    @SerializedName("lat")
    public Double lat;

    @SerializedName("lng")
    public Double lng;

    /**
     * rad is a primitive int, so an absent key reads as 0, while absent lat and lng stay null.
     */
    @SerializedName("rad")
    public int rad;

    @SerializedName("bio_value")
    public String bio_value;

    @SerializedName("event_time")
    public String event_time;

    @SerializedName("creator")
    public Creator creator;

    /**
     * Gson fills event_type and source as plain strings; the ClockType and SourceType enums are
     * not applied to them here.
     */
    @SerializedName("event_type")
    public String event_type;

    public enum ClockType {
        CLOCK_IN,
        CLOCK_OUT,
        BREAK
    }

    public enum SourceType {
        KIOSK,
        MOBILE,
        WEB
    }

}
