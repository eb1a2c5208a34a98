package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.MetaData;

import v4.JsonName;

public class OSSTimeCardList {

    @JsonName("timecards")
    public OSSTimecard[] timecards;

    public MetaData meta;
}
