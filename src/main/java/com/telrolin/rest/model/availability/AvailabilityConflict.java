/*
 * Holds a conflict response, with status, message, error and full-details text plus a list of
 * conflicts. Each Conflicts entry pairs an existing availability (Avail, with its time window,
 * templates and company) with the prospective time slot, and marks whether the conflict is soft.
 * Every nested class is a non-static inner class and Serializable, so building one directly needs
 * an instance of the class that encloses it.
 */
package com.telrolin.rest.model.availability;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AvailabilityConflict implements Serializable {
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("error")
    public String error;
    @SerializedName("full_details")
    public String full_details;
    @SerializedName("conflicts")
    public ArrayList<Conflicts> conflicts;

    public class Conflicts implements Serializable {
        @SerializedName("avail")
        public Avail avail;
        /**
         * Gson fills the Java name isSoftConflict from the key is_soft_conflict; as a primitive it
         * reads false when the key is absent.
         */
        @SerializedName("is_soft_conflict")
        public boolean isSoftConflict;
        @SerializedName("prospective_avail")
        public Prospective prospective;

        public class Avail implements Serializable {
            @SerializedName("id")
            public String id;
            @SerializedName("type")
            public String type;
            @SerializedName("start")
            public String start;
            @SerializedName("end")
            public String end;
            /**
             * A primitive int, so a missing repeat key reads as 0.
             */
            @SerializedName("repeat")
            public int repeat;
            @SerializedName("time")
            public Time time;
            /**
             * Uses the same Template type as Availability.templates, so its entries compare and
             * sort by the same rules.
             */
            @SerializedName("templates")
            public ArrayList<Template> templates;
            @SerializedName("company")
            public Company company;

            public class Time implements Serializable {
                @SerializedName("start_time")
                public String start_time;
                @SerializedName("end_time")
                public String end_time;
                /**
                 * A primitive int, so an absent day_of_week reads as 0.
                 */
                @SerializedName("day_of_week")
                public int day_of_week;
            }

            public class Company implements Serializable {
                @SerializedName("id")
                public String id;
                @SerializedName("name")
                public String name;
                @SerializedName("avatar_url")
                public String avatar_url;
            }
        }

        /**
         * Has the same three keys as Avail.Time but is a separate class, so values move between
         * the two only by copying field by field.
         */
        public class Prospective implements Serializable {
            @SerializedName("start_time")
            public String start_time;
            @SerializedName("end_time")
            public String end_time;
            @SerializedName("day_of_week")
            public int day_of_week;
        }
    }
}
