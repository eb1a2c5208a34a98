package com.telrolin.rest.model.availability;

import java.io.Serializable;
import java.util.ArrayList;

import v4.FieldName;

public class AvailabilityList implements Serializable {

    /**
     * Read from "avails"; the Java name differs from the key.
     */
    @FieldName("avails")
    public ArrayList<Availability> availabilities;

}
