package com.telrolin.rest.model.disclaimers;

import com.telrolin.rest.model.Rule;

import java.io.Serializable;

import v4.b_2;

/**
 * Fields start null. mandatory is a Boolean, so unset is distinct from false. TYPE_CLOCK_IN and
 * TYPE_CLOCK_OUT are the expected values of type.
 */
public class Disclaimer implements Serializable {

    //type of disclaimer
    public static final String TYPE_CLOCK_IN = "ci";
    public static final String TYPE_CLOCK_OUT = "co";

    @b_2("id")
    public String id;
    @b_2("name")
    public String name;
    @b_2("disclaimer")
    public String disclaimer;
    @b_2("created_by")
    public CreatedBy created_by;
    @b_2("instructions")
    public String instructions;
    @b_2("group_id")
    public String group_id;
    @b_2("type")
    public String type;
    @b_2("mandatory")
    public Boolean mandatory;
    /**
     * The tag "rule_groups" differs from the field name rules. Renaming the field does not change
     * the tag.
     */
    @b_2("rule_groups")
    public Rule[] rules;


    /**
     * This is an inner class, not static. Each CreatedBy holds its enclosing Disclaimer, and
     * serializing one writes that Disclaimer too.
     */
    public class CreatedBy implements Serializable {
        @b_2("id")
        public String id;
        @b_2("name")
        public String name;
        @b_2("avatar_url")
        public String avatar_url;
    }
}
