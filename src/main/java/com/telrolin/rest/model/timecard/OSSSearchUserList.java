/*
 * Holds the results array of a user search and its paging meta.
 */
package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.MetaData;

import com.google.gson.annotations.SerializedName;

public class OSSSearchUserList {

    @SerializedName("results")
    public OSSSearchUser[] results;

    public MetaData meta;
}
