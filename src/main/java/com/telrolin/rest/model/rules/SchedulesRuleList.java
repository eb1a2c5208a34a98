/*
 * Wraps the list of schedule rule sets found under the rules key.
 */
package com.telrolin.rest.model.rules;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SchedulesRuleList implements Serializable {
    @SerializedName("rules")
    public List<RulesSchedule> rules;
}
