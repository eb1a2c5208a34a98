/*
 * Shift read from JSON, with an optional nested shift and an interactions list, and ordered by
 * start_at parsed as yyyy-MM-dd HH:mm:ss.
 */
package com.telrolin.rest.model;

import util.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSShift extends Shift implements Serializable, Comparable
{


    @SerializedName("shift")
    public OSSShift shift;

    @SerializedName("interactions")
    public ArrayList<OSSInteraction> interactions;

    public OSSShift()
    {

    }

    public OSSShift(int i)
    {

    }


    /**
     * Subtracts this shift's start from the other's, so later starts sort first. Example: this at
     * 09:00 and the other at 11:00 gives a positive result, which places this after. Both start_at
     * values must parse to a date.
     */
    @Override
    public int compareTo(Object o)
    {
        OSSShift compareWithShift = (OSSShift) o;

        long result = DateUtils2.parseDate(compareWithShift.start_at, "yyyy-MM-dd HH:mm:ss").getTime() -
                DateUtils2.parseDate(start_at, "yyyy-MM-dd HH:mm:ss").getTime();

        // only the sign matters; a plain int cast overflows for gaps of about 25 days or more
        return Long.signum(result);

    }

}
