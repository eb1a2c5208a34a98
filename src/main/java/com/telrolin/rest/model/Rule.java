package com.telrolin.rest.model;

import java.io.Serializable;

import v4.JsonKey;

public class Rule implements Serializable
{


    @JsonKey("id")
    public String id;

    @JsonKey("type")
    public String type;


    /**
     * Values to compare against type. Use equals, since type holds a parsed string.
     */
    public static final String TYPE_POSITION = "position";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_SCHEDULE = "schedule";



}
