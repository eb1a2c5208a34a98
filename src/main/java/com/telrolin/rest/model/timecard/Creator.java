/*
 * Holds an id, a display name and an avatar URL read from JSON for a person linked to a timecard.
 */
package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Creator implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar_url")
    public String avatar_url;
}
