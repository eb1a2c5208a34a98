/*
 * Holds one permission entry: the id, name and avatar it applies to, a type and role string, and a
 * set of boxed yes or no flags.
 */
package com.telrolin.rest.model.permissions;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Permissions implements Serializable {

    //Type Permission
    public static final String TYPE_COMPANY = "company";
    public static final String TYPE_LOCATION = "loc";
    public static final String TYPE_SCHEDULE = "sched";

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("avatar_url")
    public String avatar_url;

    /**
     * Compare this with the TYPE_ constants using equals, since all of them are Strings.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("role")
    public String role;

    /**
     * Every flag from here down is a boxed Boolean that is null when its key is absent, so test it
     * with Boolean.TRUE.equals rather than unboxing.
     */
    @SerializedName("manage_budget")
    public Boolean manage_budget;
    @SerializedName("manage_payroll")
    public Boolean manage_payroll;
    @SerializedName("manage_network")
    public Boolean manage_network;
    @SerializedName("manage_availability")
    public Boolean manage_availability;
    @SerializedName("timecard_approve")
    public Boolean timecard_approve;
    @SerializedName("shift_swap_request")
    public Boolean shift_swap_request;
    @SerializedName("shift_giveaway_request")
    public Boolean shift_giveaway_request;
    @SerializedName("as_manager")
    public Boolean as_manager;
    @SerializedName("as_worker")
    public Boolean as_worker;
}
