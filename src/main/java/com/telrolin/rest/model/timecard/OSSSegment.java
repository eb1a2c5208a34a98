/*
 * One timecard segment of a given type, with local and UTC start and end strings, a duration and
 * paid minutes.
 */
package com.telrolin.rest.model.timecard;

import util.DateUtils2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSSegment implements Serializable ,Comparable {

    public static final String TYPE_BREAKS = "breaks";
    public static final String TYPE_PAID_BREAK = "paid_break";
    public static final String TYPE_WORK = "work";
    public static final String TYPE_UNPAID_BREAK = "unpaid_break";
    public static final String TYPE_NO_BREAK = "no_break";

    @SerializedName("start_at")
    public String start_at;

    @SerializedName("start_at_utc")
    public String start_at_utc;

    @SerializedName("end_at")
    public String end_at;

    @SerializedName("end_at_utc")
    public String end_at_utc;

    @SerializedName("duration")
    public long duration;

    @SerializedName("paid_mins")
    public long paid_mins;

    @SerializedName("type")
    public String type;

    // Sorts by start time, latest first
    @Override
    public int compareTo(Object o) {
        // The arguments are reversed: for starts at 08:00 and 10:00, Long.compare(10:00 millis,
        // 08:00 millis) is positive, so the 08:00 segment comes after. Only start_at is compared,
        // never start_at_utc.
        return Long.compare(DateUtils2.parseDate(((OSSSegment) o).start_at, "yyyy-MM-dd HH:mm:ss").getTime(), DateUtils2.parseDate(this.start_at, "yyyy-MM-dd HH:mm:ss").getTime());
    }
}
