package com.telrolin.rest.model;

import java.util.List;

import v4.JsonKey;

public class OSSShiftList
{

    @JsonKey("shifts")
    public OSSShift[] shifts;

    @JsonKey("events")
    public List<OSSShift> events;

    public MetaData meta;

    public OSSShiftList()
    {

    }


}
