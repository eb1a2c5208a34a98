package com.telrolin.rest.model.schedule;

import java.io.Serializable;

import v4.JsonName;

/**
 * Compare these constants with equals. == on strings compares references.
 */
public class OSSTimeOffConflict implements Serializable {
    public static final String SHIFT_TYPE = "shift";
    public static final String RESERVED_AVAILABILITY_TYPE = "reserved";
    public static final String STATUS_PUBLISHED = "published";
    public static final String STATUS_DRAFT = "draft";

    @JsonName("shift_id")
    public String shift_id;
    @JsonName("type")
    public String type;
    @JsonName("end_at")
    public String end_at;
    @JsonName("start_at")
    public String start_at;
    @JsonName("position_id")
    public String position_id;
    @JsonName("published")
    public String published;
    @JsonName("timeline")
    public String timeline;
    @JsonName("position_title")
    public String position_title;
    /**
     * A primitive int cannot be null, so an unset value reads as 0, the same as a real zero.
     */
    @JsonName("skill_set_id")
    public int skill_set_id;
}
