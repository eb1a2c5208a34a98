/*
 * Minimal user record, with id, avatar URL and name, that Gson maps from the matching JSON keys.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class User implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("avatar_url")
    public String avatar_url;

    @SerializedName("name")
    public String name;
}
