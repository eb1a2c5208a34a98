package com.telrolin.rest.model.schedule;

import v4.JsonName;

public class OSSScheduleEvent {
    /**
     * Plain string constants. Compare them with equals, since == on strings compares references.
     */
    public static final String GREEN = "green";
    public static final String RED = "red";
    @JsonName("notes")
    public String notes;
    @JsonName("start_at")
    public String start_at;
    @JsonName("end_at")
    public String end_at;
    @JsonName("slot_type")
    public String slot_type;
    @JsonName("owner_entity_id")
    public String owner_entity_id;
}
