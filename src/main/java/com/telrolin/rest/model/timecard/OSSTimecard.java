package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import v4.JsonName;

public class OSSTimecard extends Timecard implements Serializable {

    /**
     * The same type nests under the key timecard, so one class can hold either a bare card or a
     * wrapped one.
     */
    @JsonName("timecard")
    public OSSTimecard timecard;
}
