/*
 * Aggregates one schedule response, in which availabilities, time-offs, shifts, accepted shifts
 * and reserved availabilities arrive as arrays and events arrive as a growable list.
 */
package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.OSSAvailability;
import com.telrolin.rest.model.OSSShift;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSSchedule {

    /**
     * A key missing from the JSON leaves its field null rather than empty, so readers must check
     * each field before iterating.
     */
    @SerializedName("availabilities")
    public OSSAvailability[] availabilities;

    @SerializedName("timeoffs")
    public OSSTimeOff[] timeoffs;

    @SerializedName("shifts")
    public OSSShift[] shifts;

    @SerializedName("shifts_accepted")
    public OSSShift[] shifts_accepted;

    @SerializedName("reserved_avails")
    public OSSReservedAvailability[] reserved_avails;

    @SerializedName("events")
    public ArrayList<OSSScheduleEvent> events;
}
