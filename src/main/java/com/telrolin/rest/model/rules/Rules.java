package com.telrolin.rest.model.rules;

import java.io.Serializable;

import v4.b_2;

public class Rules implements Serializable {
    /**
     * All fields are primitives. Unset flags read false and unset numbers read 0, never null.
     */
    @b_2("ci_radius")
    public float ci_radius;

    @b_2("allow_ci_outside_radius")
    public boolean allow_ci_outside_radius;

    @b_2("allow_mobile_ci")
    public boolean allow_mobile_ci;

    @b_2("allow_unscheduled")
    public boolean allow_unscheduled;

    @b_2("allow_unscheduled_thresh")
    public int allow_unscheduled_thresh;

    /**
     * max_early_ci is only an on/off switch. The limit itself is held in max_early_ci_thresh.
     */
    @b_2("max_early_ci")
    public boolean max_early_ci;

    @b_2("max_early_ci_thresh")
    public int max_early_ci_thresh;

    @b_2("snap")
    public boolean snap;

    /**
     * There is one snap_* int for each of early and late clock in and out. All four sit beside the
     * snap flag.
     */
    @b_2("snap_early_ci")
    public int snap_early_ci;

    @b_2("snap_early_co")
    public int snap_early_co;

    @b_2("snap_late_ci")
    public int snap_late_ci;

    @b_2("snap_late_co")
    public int snap_late_co;

    @b_2("break_type")
    public String break_type;

    //break section
    @b_2("allow_short_paid_breaks")
    public boolean allow_short_paid_breaks;

    @b_2("allow_short_unpaid_breaks")
    public boolean allow_short_unpaid_breaks;

    // Photo Verification
    @b_2("photo_ci")
    public boolean photo_ci;
    @b_2("photo_co")
    public boolean photo_co;
    @b_2("photo_cb")
    public boolean photo_cb;
    @b_2("mobile_photo_ci")
    public boolean mobile_photo_ci;
    @b_2("mobile_photo_co")
    public boolean mobile_photo_co;
    @b_2("mobile_photo_cb")
    public boolean mobile_photo_cb;

}
