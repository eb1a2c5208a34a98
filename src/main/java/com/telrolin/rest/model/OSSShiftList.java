/*
 * Holds shifts as an array and events as a list, from two separate JSON keys; meta is mapped by
 * its field name.
 */
package com.telrolin.rest.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OSSShiftList
{

    @SerializedName("shifts")
    public OSSShift[] shifts;

    @SerializedName("events")
    public List<OSSShift> events;

    public MetaData meta;

    public OSSShiftList()
    {

    }


}
