package com.telrolin.schedule.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The location an availability slot belongs to, as the server nests it.
 */
public class LocationType implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
