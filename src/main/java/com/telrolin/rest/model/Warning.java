package com.telrolin.rest.model;

import java.io.Serializable;

import v4.FieldName;

public class Warning implements Serializable {

    @FieldName("value")
    public String value;

    @FieldName("label")
    public String label;

    /**
     * Primitive int, so a level that was never set reads as 0.
     */
    @FieldName("warn_lvl")
    public int warn_lvl;

}
