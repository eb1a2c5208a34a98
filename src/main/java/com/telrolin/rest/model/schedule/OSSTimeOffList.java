/*
 * Wraps a list of time-offs with meta read from the unannotated meta key.
 */
package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.MetaData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSTimeOffList {

    @SerializedName("timeoffs")
    public ArrayList<OSSTimeOff> timeoffs;

    public MetaData meta;

}
