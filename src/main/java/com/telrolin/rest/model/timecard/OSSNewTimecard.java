package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.OSSAddress;

import java.io.Serializable;

import v4.JsonName;

/**
 * Every field is a reference, so any of them may be null. segments holds OSSSegment, whose
 * compareTo puts the latest start first.
 */
public class OSSNewTimecard implements Serializable {

    @JsonName("schedule_id")
    public String schedule_id;
    @JsonName("worker_id")
    public String worker_id;
    @JsonName("position_id")
    public String position_id;
    @JsonName("segments")
    public OSSSegment[] segments;
    @JsonName("manager_notes")
    public String manager_notes;
    @JsonName("status")
    public String status;

    @JsonName("address")
    public OSSAddress address;
}
