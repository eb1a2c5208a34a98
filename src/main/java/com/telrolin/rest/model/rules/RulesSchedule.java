package com.telrolin.rest.model.rules;

import java.io.Serializable;

import v4.b_2;

/**
 * Inherits every Rules field and adds a schedule reference.
 */
public class RulesSchedule extends Rules {

    @b_2("schedule")
    public Schedule schedule;

    /**
     * This is an inner class. Serializing a Schedule also writes its enclosing RulesSchedule.
     */
    public class Schedule implements Serializable {
        @b_2("id")
        public String id;
        @b_2("name")
        public String name;
        @b_2("avatar_url")
        public String avatar_url;
    }
}
