package com.telrolin.rest.model;

import java.util.ArrayList;

import v4.JsonKey;

/**
 * Wrapper for the "recommendations" key. The list is null, not empty, until set.
 */
public class OSSRecommendationList
{

    @JsonKey("recommendations")
    public ArrayList<OSSRecommendation> recommendations;

    public OSSRecommendationList()
    {

    }


}
