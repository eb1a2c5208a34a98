package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import v4.JsonName;

/**
 * Same id, name and avatar_url shape as the nested types in OSSTimeOff and OSSTimeOffOverlap, kept
 * as its own class.
 */
public class Creator implements Serializable {

    @JsonName("id")
    public String id;
    @JsonName("name")
    public String name;
    @JsonName("avatar_url")
    public String avatar_url;
}
