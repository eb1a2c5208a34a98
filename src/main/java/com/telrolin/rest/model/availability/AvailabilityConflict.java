package com.telrolin.rest.model.availability;

import java.io.Serializable;
import java.util.ArrayList;

import v4.FieldName;

/**
 * Conflicts, Avail, Time, Company and Prospective are inner classes. Each instance holds its
 * enclosing instance, so creating one needs that outer object, and serializing one also serializes
 * the whole chain above it.
 */
public class AvailabilityConflict implements Serializable {
    @FieldName("status")
    public String status;
    @FieldName("message")
    public String message;
    @FieldName("error")
    public String error;
    @FieldName("full_details")
    public String full_details;
    @FieldName("conflicts")
    public ArrayList<Conflicts> conflicts;

    public class Conflicts implements Serializable {
        @FieldName("avail")
        public Avail avail;
        /**
         * Read from "is_soft_conflict"; primitive, so it is false when never set.
         */
        @FieldName("is_soft_conflict")
        public boolean isSoftConflict;
        /**
         * Read from "prospective_avail".
         */
        @FieldName("prospective_avail")
        public Prospective prospective;

        public class Avail implements Serializable {
            @FieldName("id")
            public String id;
            @FieldName("type")
            public String type;
            @FieldName("start")
            public String start;
            @FieldName("end")
            public String end;
            /**
             * Primitive fields here, like repeat and day_of_week, read 0 when never set.
             */
            @FieldName("repeat")
            public int repeat;
            @FieldName("time")
            public Time time;
            @FieldName("templates")
            public ArrayList<Template> templates;
            @FieldName("company")
            public Company company;

            public class Time implements Serializable {
                @FieldName("start_time")
                public String start_time;
                @FieldName("end_time")
                public String end_time;
                @FieldName("day_of_week")
                public int day_of_week;
            }

            public class Company implements Serializable {
                @FieldName("id")
                public String id;
                @FieldName("name")
                public String name;
                @FieldName("avatar_url")
                public String avatar_url;
            }
        }

        public class Prospective implements Serializable {
            @FieldName("start_time")
            public String start_time;
            @FieldName("end_time")
            public String end_time;
            @FieldName("day_of_week")
            public int day_of_week;
        }
    }
}
