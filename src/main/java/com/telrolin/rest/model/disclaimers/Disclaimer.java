/*
 * Holds one disclaimer as Gson reads it from JSON: its text, instructions, group, a type code, a
 * mandatory flag, rule groups and a nested CreatedBy with the creator's id, name and avatar. The
 * two TYPE_ constants are the type codes this class names.
 */
package com.telrolin.rest.model.disclaimers;

import com.telrolin.rest.model.Rule;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Disclaimer implements Serializable {

    //type of disclaimer
    public static final String TYPE_CLOCK_IN = "ci";
    public static final String TYPE_CLOCK_OUT = "co";

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("disclaimer")
    public String disclaimer;
    @SerializedName("created_by")
    public CreatedBy created_by;
    @SerializedName("instructions")
    public String instructions;
    @SerializedName("group_id")
    public String group_id;
    @SerializedName("type")
    public String type;
    /**
     * Boxed, so it stays null when the key is absent, and unboxing it in a condition then throws
     * NullPointerException.
     */
    @SerializedName("mandatory")
    public Boolean mandatory;
    /**
     * The field name differs from its JSON key rule_groups, so the annotation must stay if the
     * field is renamed.
     */
    @SerializedName("rule_groups")
    public Rule[] rules;


    public class CreatedBy implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar_url")
        public String avatar_url;
    }
}
