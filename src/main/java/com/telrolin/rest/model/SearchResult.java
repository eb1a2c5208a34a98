package com.telrolin.rest.model;

import java.util.List;

import v4.JsonKey;

/**
 * A page of users under "results" with MetaData. Both are null until set.
 */
public class SearchResult
{

    @JsonKey("results")
    public List<OSSUser> results;

    @JsonKey("meta")
    public MetaData meta;

    public SearchResult()
    {

    }


}
