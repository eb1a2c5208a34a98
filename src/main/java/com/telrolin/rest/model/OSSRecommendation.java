/*
 * Holds one recommendation read from JSON; recommender is a nested User object and created_at
 * stays a raw string.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSRecommendation implements Serializable {


    @SerializedName("id")
    public String id;

    @SerializedName("entity_id")
    public String entity_id;

    @SerializedName("content")
    public String content;

    @SerializedName("recommender")
    public User recommender;

    @SerializedName("created_at")
    public String created_at;


}
