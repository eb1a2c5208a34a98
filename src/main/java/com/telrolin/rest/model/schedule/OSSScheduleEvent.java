/*
 * Gson target for one schedule event with notes, start and end strings, a slot type and an owner
 * entity id.
 */
package com.telrolin.rest.model.schedule;

import com.google.gson.annotations.SerializedName;

public class OSSScheduleEvent {
    public static final String GREEN = "green";
    public static final String RED = "red";
    @SerializedName("notes")
    public String notes;
    @SerializedName("start_at")
    public String start_at;
    @SerializedName("end_at")
    public String end_at;
    @SerializedName("slot_type")
    public String slot_type;
    @SerializedName("owner_entity_id")
    public String owner_entity_id;
}
