/*
 * Holds one availability slot as Gson reads it, with its day, date, start and end times, and the
 * company, location and company entity it belongs to.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;
import com.telrolin.schedule.model.LocationType;

import java.io.Serializable;

public class OSSAvailability implements Serializable {


    public enum AvailabilityState {
        AVAILABILITY_STATE_AVAILABLE,
        AVAILABILITY_STATE_UNAVAILABLE,
        AVAILABILITY_STATE_RESERVED,
        AVAILABILITY_STATE_SHIFT

    }

    /**
     * Boxed Integers stay null when the key is absent, so a missing day is not mistaken for day 0.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("day")
    public Integer day;

    @SerializedName("rgby_day")
    public String rgby_day;

    @SerializedName("date")
    public String date;

    @SerializedName("start_time")
    public String start_time;

    @SerializedName("end_time")
    public String end_time;

    @SerializedName("company")
    public OSSCompany company;

    /**
     * Deserialized into LocationType from the schedule model package.
     */
    @SerializedName("location")
    public LocationType location;

    /**
     * Kept as a raw string; Gson does not map it onto any enum here.
     */
    @SerializedName("slot_type")
    public String slot_type;

    @SerializedName("company_entity_id")
    public String company_entity_id;

    @SerializedName("company_entity_name")
    public String company_entity_name;
}
