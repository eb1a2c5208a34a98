package com.telrolin.rest.model.permissions;

import java.io.Serializable;

import v4.b_2;

/**
 * TYPE_COMPANY, TYPE_LOCATION and TYPE_SCHEDULE are the expected values of type. Fields start
 * null.
 */
public class Permissions implements Serializable {

    //Type Permission
    public static final String TYPE_COMPANY = "company";
    public static final String TYPE_LOCATION = "loc";
    public static final String TYPE_SCHEDULE = "sched";

    @b_2("id")
    public String id;

    @b_2("name")
    public String name;

    @b_2("avatar_url")
    public String avatar_url;

    @b_2("type")
    public String type;

    @b_2("role")
    public String role;

    /**
     * Every permission flag is boxed. A missing flag stays null, so check before unboxing.
     */
    @b_2("manage_budget")
    public Boolean manage_budget;
    @b_2("manage_payroll")
    public Boolean manage_payroll;
    @b_2("manage_network")
    public Boolean manage_network;
    @b_2("manage_availability")
    public Boolean manage_availability;
    @b_2("timecard_approve")
    public Boolean timecard_approve;
    @b_2("shift_swap_request")
    public Boolean shift_swap_request;
    @b_2("shift_giveaway_request")
    public Boolean shift_giveaway_request;
    /**
     * as_manager and as_worker are independent flags. Nothing here stops both being true.
     */
    @b_2("as_manager")
    public Boolean as_manager;
    @b_2("as_worker")
    public Boolean as_worker;
}
