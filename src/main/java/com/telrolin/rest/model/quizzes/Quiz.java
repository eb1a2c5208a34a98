package com.telrolin.rest.model.quizzes;

import com.telrolin.rest.model.Rule;

import java.io.Serializable;

import v4.b_2;

public class Quiz implements Serializable {

    @b_2("id")
    public String id;
    @b_2("group_id")
    public String group_id;
    @b_2("owner_id")
    public String owner_id;
    @b_2("title")
    public String title;
    @b_2("export_title")
    public String export_title;
    @b_2("export_code")
    public String export_code;
    /**
     * export_type and value_type are boxed, so they stay null when unset.
     */
    @b_2("export_type")
    public Integer export_type;
    @b_2("value_type")
    public Integer value_type;
    /**
     * The tag "rule_groups" differs from the field name rules, as it does in Disclaimer.
     */
    @b_2("rule_groups")
    public Rule[] rules;

}
