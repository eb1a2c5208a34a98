package com.telrolin.rest.model.schedule;

import java.io.Serializable;

import v4.JsonName;

/**
 * Holds date with its timezone and timezone_type. OSSTimeOff types authorized_at as Object, not as
 * this class.
 */
public class AuthorizedAt implements Serializable {

    @JsonName("date")
    public String date;
    @JsonName("timezone")
    public String timezone;
    @JsonName("timezone_type")
    public int timezone_type;
}
