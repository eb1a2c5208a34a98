/*
 * Rule with an id and a type, plus constants for three type values: position, location and
 * schedule.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Rule implements Serializable
{


    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;


    public static final String TYPE_POSITION = "position";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_SCHEDULE = "schedule";



}
