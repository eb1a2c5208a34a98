/*
 * Gson wrapper whose list is filled from the "recommendations" key; it stays null when that key is
 * absent.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSRecommendationList
{

    @SerializedName("recommendations")
    public ArrayList<OSSRecommendation> recommendations;

    public OSSRecommendationList()
    {

    }


}
