package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.OSSAvailability;
import com.telrolin.rest.model.OSSShift;

import java.util.ArrayList;

import v4.JsonName;

/**
 * Each collection is null until filled. events is an ArrayList while the others are fixed arrays,
 * so only events can grow in place.
 */
public class OSSSchedule {

    @JsonName("availabilities")
    public OSSAvailability[] availabilities;

    @JsonName("timeoffs")
    public OSSTimeOff[] timeoffs;

    @JsonName("shifts")
    public OSSShift[] shifts;

    @JsonName("shifts_accepted")
    public OSSShift[] shifts_accepted;

    @JsonName("reserved_avails")
    public OSSReservedAvailability[] reserved_avails;

    @JsonName("events")
    public ArrayList<OSSScheduleEvent> events;
}
