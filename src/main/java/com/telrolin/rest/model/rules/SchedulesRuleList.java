package com.telrolin.rest.model.rules;

import java.io.Serializable;
import java.util.List;

import v4.b_2;

public class SchedulesRuleList implements Serializable {
    /**
     * Each entry is a RulesSchedule, so it carries the full Rules fields plus its schedule.
     */
    @b_2("rules")
    public List<RulesSchedule> rules;
}
