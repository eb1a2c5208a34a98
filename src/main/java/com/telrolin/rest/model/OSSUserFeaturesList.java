package com.telrolin.rest.model;

import v4.JsonKey;

/**
 * Wrapper for the "features" object. The field is null until set.
 */
public class OSSUserFeaturesList
{

    @JsonKey("features")
    public OSSUserFeatures features;

    public OSSUserFeaturesList()
    {

    }


}
