package com.telrolin.rest.model.schedule;

import java.io.Serializable;
import java.util.ArrayList;

import v4.JsonName;

public class OSSTimeOffOverlap implements Serializable {

    @JsonName("start_at")
    public String start_at;
    @JsonName("end_at")
    public String end_at;
    @JsonName("status")
    public String status;
    @JsonName("timeoff_id")
    public String timeoff_id;

    @JsonName("worker")
    public User worker;

    @JsonName("skills")
    public ArrayList<Skill> skills;

    /**
     * User and Skill here are nested types, distinct from com.telrolin.rest.model.User used by
     * OSSReservedAvailability.
     */
    public class User implements Serializable {
        @JsonName("id")
        public String id;
        @JsonName("name")
        public String name;
        @JsonName("avatar_url")
        public String avatar_url;

    }

    public class Skill  implements Serializable{

        @JsonName("id")
        public String id;
        @JsonName("title")
        public String title;
        /**
         * A primitive int, so an unset value reads as 0.
         */
        @JsonName("skill_set_id")
        public int skill_set_id;
    }
}
