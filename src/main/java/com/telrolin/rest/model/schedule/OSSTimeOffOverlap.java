/*
 * Describes another time-off that overlaps the one being checked, with its range, status and id,
 * the worker who holds it, and that worker's skills.
 */
package com.telrolin.rest.model.schedule;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSTimeOffOverlap implements Serializable {

    @SerializedName("start_at")
    public String start_at;
    @SerializedName("end_at")
    public String end_at;
    @SerializedName("status")
    public String status;
    @SerializedName("timeoff_id")
    public String timeoff_id;

    /**
     * Both nested types implement Serializable, so an overlap stays serializable with its worker
     * and skills attached.
     */
    @SerializedName("worker")
    public User worker;

    @SerializedName("skills")
    public ArrayList<Skill> skills;

    /**
     * User and Skill here are nested types, distinct from com.telrolin.rest.model.User used by
     * OSSReservedAvailability.
     */
    public class User implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar_url")
        public String avatar_url;

    }

    public class Skill  implements Serializable{

        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        /**
         * skill_set_id is a primitive int, so an absent key leaves it at 0.
         */
        @SerializedName("skill_set_id")
        public int skill_set_id;
    }
}
