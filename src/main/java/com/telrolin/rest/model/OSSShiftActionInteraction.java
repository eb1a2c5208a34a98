package com.telrolin.rest.model;

import java.io.Serializable;

import v4.JsonKey;

/**
 * Unlike OSSShift, this holds a single OSSInteraction under "interactions", not a list.
 */
public class OSSShiftActionInteraction extends Shift implements Serializable
{

    @JsonKey("interactions")
    public OSSInteraction interactions;

    public OSSShiftActionInteraction()
    {

    }


}
