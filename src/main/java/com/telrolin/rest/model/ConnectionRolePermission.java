/*
 * Three nullable permission flags read from JSON; a flag is null when its key was absent, so check
 * it before unboxing.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ConnectionRolePermission implements Serializable {
    @SerializedName("allow_view_roster")
    public Boolean allow_view_roster;

    @SerializedName("shift_swap_request")
    public Boolean shift_swap_request;

    @SerializedName("shift_giveaway_request")
    public Boolean shift_giveaway_request;
}
