package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import v4.JsonName;

/**
 * All numbers are primitive ints, so an unset value is 0 and cannot be told apart from a real
 * zero.
 */
public class Duration implements Serializable {

    @JsonName("start_time")
    public String start_time;
    @JsonName("end_time")
    public String end_time;
    @JsonName("duration")
    public int duration;
    @JsonName("unpaid_break")
    public int unpaid_break;
    @JsonName("paid_break")
    public int paid_break;
    @JsonName("duration_paid")
    public int duration_paid;

}
