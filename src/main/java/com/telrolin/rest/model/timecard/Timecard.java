/*
 * Holds one timecard as Gson reads it: times, approval and payroll flags, the worker, costs and
 * warnings, the linked shift, schedule and location, and the clock start and segments. The nested
 * classes are filled from the matching JSON objects or arrays.
 */
package com.telrolin.rest.model.timecard;

import com.google.gson.annotations.SerializedName;
import com.telrolin.rest.model.ActionBy;
import com.telrolin.rest.model.Cost;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.Warning;
import com.telrolin.rest.model.rules.Rules;

import java.io.Serializable;

public class Timecard implements Serializable {

    /**
     * These are the lowercase forms of the TimecardStatus names, for example WORKING and
     * "working", and match the kind of value the status field holds as a string.
     */
    public static final String STATUS_WORKING = "working";
    public static final String STATUS_UNPAID_BREAK = "unpaid_break";
    public static final String STATUS_PAID_BREAK = "paid_break";
    public static final String STATUS_COMPLETED = "completed";

    /**
     * Named codes; the warning_codes field below is a single String and is not parsed into these
     * values here.
     */
    public enum WarningCodes {
        CHECKIN_EARLY,
        CHECKOUT_EARLY,
        CHECKIN_LATE,
        EXCEED_BREAK_LIMIT
    }

    public enum TimecardStatus {
        WORKING,
        UNPAID_BREAK,
        PAID_BREAK,
        COMPLETED
    }

    @SerializedName("id")
    public String id;

    @SerializedName("timeline")
    public String timeline;

    @SerializedName("last_event_time")
    public String last_event_time;

    @SerializedName("actual")
    public Duration actual;

    @SerializedName("adjusted")
    public Duration adjusted;

    /**
     * Primitive booleans read as false when their key is absent from the JSON.
     */
    @SerializedName("payrolled")
    public boolean payrolled;

    @SerializedName("payrolled_id")
    public String payrolled_id;

    @SerializedName("flagged")
    public boolean flagged;

    @SerializedName("approved")
    public boolean approved;

    /**
     * Typed as Object, so it holds whatever Gson builds for an untyped value, such as a map for a
     * JSON object or a plain string.
     */
    @SerializedName("approved_by")
    public Object approved_by;

    @SerializedName("approved_at")
    public String approved_at;

    @SerializedName("worker")
    public OSSUser worker;

    @SerializedName("adj_at")
    public String adj_at;

    @SerializedName("adj_by")
    public ActionBy adj_by;

    /**
     * Arrays are null, not empty, when the key is missing, so callers need a null check before
     * iterating.
     */
    @SerializedName("costs")
    public Cost[] costs;

    @SerializedName("manager_notes")
    public String manager_notes;

    @SerializedName("shift")
    public Shift shift;

    @SerializedName("disclaimers")
    public Disclaimer[] disclaimers;

    @SerializedName("warnings")
    public Warning[] warnings;

    @SerializedName("quizzes")
    public Quiz[] quizzes;

    @SerializedName("schedule")
    public Schedule schedule;

    @SerializedName("location")
    public Location location;

    @SerializedName("worker_notes")
    public String worker_notes;

    /**
     * The Java name differs from the JSON key is_adjusted; the SerializedName annotation keeps the
     * mapping.
     */
    @SerializedName("is_adjusted")
    public boolean isAdjusted;

    @SerializedName("warning_codes")
    public String warning_codes;

    /**
     * overtime and warning are ints that read as 0 when absent.
     */
    @SerializedName("overtime")
    public int overtime;

    @SerializedName("warning")
    public int warning;

    @SerializedName("clock_start")
    public ClockStart clock_start;

    @SerializedName("segments")
    public OSSSegment[] segments;

    /**
     * Longs that read as 0 when absent.
     */
    @SerializedName("total_cost")
    public long total_cost;

    @SerializedName("duration")
    public long duration;

    @SerializedName("status")
    public String status;

    /**
     * Without SerializedName, Gson matches this field by its own name, "rules".
     */
    public Rules rules;

    /**
     * The status field is compared with the STATUS_ACCEPTED and STATUS_DECLINED values defined
     * here.
     */
    public class Disclaimer implements Serializable {
        public static final String STATUS_ACCEPTED = "accepted";
        public static final String STATUS_DECLINED = "declined";

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("status")
        public String status;

        @SerializedName("created_at")
        public String created_at;
    }

    /**
     * The shift this timecard was worked against, with its times, break lengths, position,
     * timezone and coordinates.
     */
    public class Shift implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("owner_id")
        public String owner_id;

        @SerializedName("position_id")
        public String position_id;

        @SerializedName("sections")
        public String sections;

        @SerializedName("skill_set_id")
        public Integer skill_set_id;

        @SerializedName("position_title")
        public String position_title;

        @SerializedName("start_at")
        public String start_at;

        @SerializedName("end_at")
        public String end_at;

        @SerializedName("timeline")
        public String timeline;

        @SerializedName("unpaid_break")
        public int unpaid_break;

        @SerializedName("paid_break")
        public int paid_break;

        /**
         * The JSON keys lng and lat are stored under the longer names longitude and latitude.
         */
        @SerializedName("lng")
        public Double longitude;

        @SerializedName("lat")
        public Double latitude;

        @SerializedName("scheduled")
        public boolean scheduled;

        @SerializedName("timezone")
        public String timezone;
    }

    /**
     * One quiz answer, with the value as recorded and as adjusted, both kept as strings, plus an
     * integer value type.
     */
    public class Quiz implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("actual_value")
        public String actual_value;

        @SerializedName("adjusted_value")
        public String adjusted_value;

        @SerializedName("export_title")
        public String export_title;

        @SerializedName("value_type")
        public int value_type;
    }

    /**
     * The location the timecard belongs to, including the currency used for its costs.
     */
    public class Location implements Serializable{
        @SerializedName("id")
        public String id;

        @SerializedName("company_id")
        public String company_id;

        @SerializedName("name")
        public String name;

        @SerializedName("avatar_url")
        public String avatar_url;

        @SerializedName("currency")
        public String currency;
    }

    /**
     * The schedule the timecard belongs to, with the id of its location.
     */
    public class Schedule implements Serializable{
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("location_id")
        public String location_id;

        @SerializedName("avatar_url")
        public String avatar_url;
    }

}
