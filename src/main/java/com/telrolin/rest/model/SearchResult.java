/*
 * Holds a page of user search results and the meta block returned beside it.
 */
package com.telrolin.rest.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchResult
{

    @SerializedName("results")
    public List<OSSUser> results;

    @SerializedName("meta")
    public MetaData meta;

    public SearchResult()
    {

    }


}
