/*
 * Carries a quiz's ids, title, export settings and rule groups as read from JSON.
 */
package com.telrolin.rest.model.quizzes;

import com.telrolin.rest.model.Rule;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Quiz implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("group_id")
    public String group_id;
    @SerializedName("owner_id")
    public String owner_id;
    @SerializedName("title")
    public String title;
    @SerializedName("export_title")
    public String export_title;
    @SerializedName("export_code")
    public String export_code;
    /**
     * Boxed, so a missing export_type or value_type stays null rather than 0.
     */
    @SerializedName("export_type")
    public Integer export_type;
    @SerializedName("value_type")
    public Integer value_type;
    /**
     * Bound to the JSON key rule_groups, not to rules.
     */
    @SerializedName("rule_groups")
    public Rule[] rules;

}
