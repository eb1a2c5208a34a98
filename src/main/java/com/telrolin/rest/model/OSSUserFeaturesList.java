/*
 * Wraps the single features object found under the JSON key "features".
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSUserFeaturesList
{

    @SerializedName("features")
    public OSSUserFeatures features;

    public OSSUserFeaturesList()
    {

    }


}
