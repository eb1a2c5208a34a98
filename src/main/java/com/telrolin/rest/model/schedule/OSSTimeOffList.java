package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.MetaData;

import java.util.ArrayList;

import v4.JsonName;

public class OSSTimeOffList {

    @JsonName("timeoffs")
    public ArrayList<OSSTimeOff> timeoffs;

    public MetaData meta;

}
