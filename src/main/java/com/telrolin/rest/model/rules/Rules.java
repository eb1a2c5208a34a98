/*
 * Holds one rules object read from JSON: a ci radius, allow flags with their thresholds, snap
 * values, a break type with break options, and photo flags.
 */
package com.telrolin.rest.model.rules;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Rules implements Serializable {
    /**
     * Every field except break_type is a primitive, so a key that is missing or null leaves false,
     * 0 or 0.0 rather than null.
     */
    @SerializedName("ci_radius")
    public float ci_radius;

    @SerializedName("allow_ci_outside_radius")
    public boolean allow_ci_outside_radius;

    @SerializedName("allow_mobile_ci")
    public boolean allow_mobile_ci;

    @SerializedName("allow_unscheduled")
    public boolean allow_unscheduled;

    /**
     * Paired by name with allow_unscheduled, as max_early_ci_thresh is with max_early_ci; each is
     * its own key, so either can arrive without the other.
     */
    @SerializedName("allow_unscheduled_thresh")
    public int allow_unscheduled_thresh;

    @SerializedName("max_early_ci")
    public boolean max_early_ci;

    @SerializedName("max_early_ci_thresh")
    public int max_early_ci_thresh;

    @SerializedName("snap")
    public boolean snap;

    @SerializedName("snap_early_ci")
    public int snap_early_ci;

    @SerializedName("snap_early_co")
    public int snap_early_co;

    @SerializedName("snap_late_ci")
    public int snap_late_ci;

    @SerializedName("snap_late_co")
    public int snap_late_co;

    /**
     * The only String rule, so it alone can be null.
     */
    @SerializedName("break_type")
    public String break_type;

    //break section
    @SerializedName("allow_short_paid_breaks")
    public boolean allow_short_paid_breaks;

    @SerializedName("allow_short_unpaid_breaks")
    public boolean allow_short_unpaid_breaks;

    // Photo Verification
    @SerializedName("photo_ci")
    public boolean photo_ci;
    @SerializedName("photo_co")
    public boolean photo_co;
    @SerializedName("photo_cb")
    public boolean photo_cb;
    @SerializedName("mobile_photo_ci")
    public boolean mobile_photo_ci;
    @SerializedName("mobile_photo_co")
    public boolean mobile_photo_co;
    @SerializedName("mobile_photo_cb")
    public boolean mobile_photo_cb;

}
