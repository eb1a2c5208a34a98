/*
 * Holds a timecards array with paging meta mapped by field name.
 */
package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.MetaData;

import com.google.gson.annotations.SerializedName;

public class OSSTimeCardList {

    @SerializedName("timecards")
    public OSSTimecard[] timecards;

    public MetaData meta;
}
