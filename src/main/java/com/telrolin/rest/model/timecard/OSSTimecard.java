/*
 * Extends Timecard with a timecard key that holds another OSSTimecard, nesting one card inside
 * another.
 */
package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSTimecard extends Timecard implements Serializable {

    @SerializedName("timecard")
    public OSSTimecard timecard;
}
