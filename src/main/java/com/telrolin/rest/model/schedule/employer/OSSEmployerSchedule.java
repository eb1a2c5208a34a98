package com.telrolin.rest.model.schedule.employer;

import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.Warning;
import com.telrolin.rest.model.timecard.OSSTimecard;

import java.io.Serializable;
import java.util.ArrayList;

import v4.JsonName;

public class OSSEmployerSchedule implements Serializable {
    /**
     * Compare Event.type against this value with equals.
     */
    public static final String EVENT_TYPE_SHIFT = "shift";
    @JsonName("summary")
    public Summary summary;

    @JsonName("events")
    public Event[] events;

    @JsonName("meta")
    public MetaData meta;

    /**
     * Numeric and flag fields are boxed, so any of them can be null. Unboxing a null throws
     * NullPointerException.
     */
    public class Event implements Serializable {
        @JsonName("id")
        public String id;

        @JsonName("type")
        public String type;

        @JsonName("context_type")
        public String context_type;

        @JsonName("status")
        public String status;

        @JsonName("scheduled")
        public Boolean scheduled;

        @JsonName("start_at")
        public String start_at;

        @JsonName("end_at")
        public String end_at;

        @JsonName("slots")
        public Integer slots;

        @JsonName("slots_used")
        public Integer slots_used;

        @JsonName("viewed_by_accepter")
        public Boolean viewed_by_accepter;

        @JsonName("duration")
        public Long duration;

        @JsonName("flexi_end_at")
        public Integer flexi_end_at;

        @JsonName("position_id")
        public String position_id;

        @JsonName("position_title")
        public String position_title;

        @JsonName("skill_set_id")
        public Integer skill_set_id;

        @JsonName("worker")
        public OSSUser worker;

        @JsonName("timecard")
        public EventTimecard timecard;

        @JsonName("warnings")
        public ArrayList<Warning> warnings;

        @JsonName("interactions")
        public ArrayList<OSSInteraction> interactions;

    }

    /**
     * Counts and minute totals are boxed Integers, so a missing one is null rather than 0.
     */
    public class Summary implements Serializable {

        @JsonName("shifts_count")
        public Integer shifts_count;

        @JsonName("shifts_scheduled_mins_total")
        public Integer shifts_scheduled_mins_total;

        @JsonName("timecards_actual_mins_total")
        public Integer timecards_actual_mins_total;

        @JsonName("workers_on_shifts")
        public Integer workers_on_shifts;

        @JsonName("workers_on_break")
        public Integer workers_on_break;

        @JsonName("shift_warnings_count")
        public Integer shift_warnings_count;
    }

    /**
     * Adds real_start_time to what OSSTimecard holds. An event's timecard key binds to this
     * subtype.
     */
    public class EventTimecard extends OSSTimecard {
        @JsonName("real_start_time")
        public String real_start_time;
    }
}
