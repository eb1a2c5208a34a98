package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

/**
 * Boxed Booleans, so each flag is null when never set, which differs from false.
 */
public class ConnectionRolePermission implements Serializable {
    @b_2("allow_view_roster")
    public Boolean allow_view_roster;

    @b_2("shift_swap_request")
    public Boolean shift_swap_request;

    @b_2("shift_giveaway_request")
    public Boolean shift_giveaway_request;
}
