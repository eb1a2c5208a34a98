/*
 * Models an employer's schedule response: a Summary of totals, an array of Events and paging meta.
 * Each Event carries its time range, slot usage, position, assigned worker, an EventTimecard,
 * warnings and interactions. EventTimecard reuses all of OSSTimecard and adds real_start_time. The
 * nested classes are inner rather than static, and each is Serializable like the outer class.
 */
package com.telrolin.rest.model.schedule.employer;

import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.Warning;
import com.telrolin.rest.model.timecard.OSSTimecard;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSEmployerSchedule implements Serializable {
    /**
     * A text value that Event.type can be matched against with equals.
     */
    public static final String EVENT_TYPE_SHIFT = "shift";
    @SerializedName("summary")
    public Summary summary;

    @SerializedName("events")
    public Event[] events;

    @SerializedName("meta")
    public MetaData meta;

    public class Event implements Serializable {
        /**
         * Boxed Boolean, Integer and Long fields stay null when their key is absent, so a missing
         * slots value is distinct from 0.
         */
        @SerializedName("id")
        public String id;

        @SerializedName("type")
        public String type;

        @SerializedName("context_type")
        public String context_type;

        @SerializedName("status")
        public String status;

        @SerializedName("scheduled")
        public Boolean scheduled;

        @SerializedName("start_at")
        public String start_at;

        @SerializedName("end_at")
        public String end_at;

        @SerializedName("slots")
        public Integer slots;

        @SerializedName("slots_used")
        public Integer slots_used;

        @SerializedName("viewed_by_accepter")
        public Boolean viewed_by_accepter;

        /**
         * duration is a Long and flexi_end_at is an Integer, so unboxing either one while it is
         * null throws NullPointerException.
         */
        @SerializedName("duration")
        public Long duration;

        @SerializedName("flexi_end_at")
        public Integer flexi_end_at;

        @SerializedName("position_id")
        public String position_id;

        @SerializedName("position_title")
        public String position_title;

        @SerializedName("skill_set_id")
        public Integer skill_set_id;

        @SerializedName("worker")
        public OSSUser worker;

        @SerializedName("timecard")
        public EventTimecard timecard;

        @SerializedName("warnings")
        public ArrayList<Warning> warnings;

        @SerializedName("interactions")
        public ArrayList<OSSInteraction> interactions;

    }

    public class Summary implements Serializable {

        /**
         * Every summary total is a boxed Integer and reads null when the JSON leaves it out.
         */
        @SerializedName("shifts_count")
        public Integer shifts_count;

        @SerializedName("shifts_scheduled_mins_total")
        public Integer shifts_scheduled_mins_total;

        @SerializedName("timecards_actual_mins_total")
        public Integer timecards_actual_mins_total;

        @SerializedName("workers_on_shifts")
        public Integer workers_on_shifts;

        @SerializedName("workers_on_break")
        public Integer workers_on_break;

        @SerializedName("shift_warnings_count")
        public Integer shift_warnings_count;
    }

    /**
     * Inherits every OSSTimecard mapping, including its nested timecard key, and adds one string
     * read from real_start_time.
     */
    public class EventTimecard extends OSSTimecard {
        @SerializedName("real_start_time")
        public String real_start_time;
    }
}
