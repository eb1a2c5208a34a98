/*
 * Holds the conflicts and overlaps lists returned for a time-off check.
 */
package com.telrolin.rest.model.schedule;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSTimeOffConflictsOverlapsList implements Serializable {
    @SerializedName("conflicts")
    public ArrayList<OSSTimeOffConflict> conflicts;

    @SerializedName("overlaps")
    public ArrayList<OSSTimeOffOverlap> overlaps;

    /**
     * This field has no annotation, so Gson maps it from the key error by its field name.
     */
    public String error;
}
