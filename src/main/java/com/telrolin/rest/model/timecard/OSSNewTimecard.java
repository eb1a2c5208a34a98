/*
 * Request body for creating a timecard, holding the schedule, worker and position ids, its
 * segments, manager notes, status and an address, each written under its annotated JSON key.
 */
package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.OSSAddress;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSNewTimecard implements Serializable {

    @SerializedName("schedule_id")
    public String schedule_id;
    @SerializedName("worker_id")
    public String worker_id;
    @SerializedName("position_id")
    public String position_id;
    @SerializedName("segments")
    public OSSSegment[] segments;
    @SerializedName("manager_notes")
    public String manager_notes;
    @SerializedName("status")
    public String status;

    @SerializedName("address")
    public OSSAddress address;
}
