/*
 * Adds a nested schedule object with an id, name and avatar url to all the fields inherited from
 * Rules.
 */
package com.telrolin.rest.model.rules;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class RulesSchedule extends Rules {

    @SerializedName("schedule")
    public Schedule schedule;

    public class Schedule implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar_url")
        public String avatar_url;
    }
}
