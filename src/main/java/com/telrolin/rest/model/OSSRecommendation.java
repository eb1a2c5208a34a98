package com.telrolin.rest.model;

import java.io.Serializable;

import v4.JsonKey;

/**
 * This class is Serializable, so a non-null recommender must also be Serializable, or
 * serialization throws.
 */
public class OSSRecommendation implements Serializable {


    @JsonKey("id")
    public String id;

    @JsonKey("entity_id")
    public String entity_id;

    @JsonKey("content")
    public String content;

    @JsonKey("recommender")
    public User recommender;

    @JsonKey("created_at")
    public String created_at;


}
