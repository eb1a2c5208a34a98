/*
 * Describes one item that clashes with a time-off request: its type, its start and end, the
 * position and skill set involved, and published and timeline text.
 */
package com.telrolin.rest.model.schedule;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSTimeOffConflict implements Serializable {
    public static final String SHIFT_TYPE = "shift";
    public static final String RESERVED_AVAILABILITY_TYPE = "reserved";
    public static final String STATUS_PUBLISHED = "published";
    public static final String STATUS_DRAFT = "draft";

    @SerializedName("shift_id")
    public String shift_id;
    @SerializedName("type")
    public String type;
    @SerializedName("end_at")
    public String end_at;
    @SerializedName("start_at")
    public String start_at;
    @SerializedName("position_id")
    public String position_id;
    /**
     * published holds text, not a boolean, while skill_set_id is a primitive int and reads 0 when
     * its key is missing.
     */
    @SerializedName("published")
    public String published;
    @SerializedName("timeline")
    public String timeline;
    @SerializedName("position_title")
    public String position_title;
    @SerializedName("skill_set_id")
    public int skill_set_id;
}
