package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.MetaData;

import v4.JsonName;

public class OSSSearchUserList {

    @JsonName("results")
    public OSSSearchUser[] results;

    public MetaData meta;
}
