package com.telrolin.rest.model.schedule;

import java.io.Serializable;
import java.util.ArrayList;

import v4.JsonName;

public class OSSTimeOffConflictsOverlapsList implements Serializable {
    @JsonName("conflicts")
    public ArrayList<OSSTimeOffConflict> conflicts;

    @JsonName("overlaps")
    public ArrayList<OSSTimeOffOverlap> overlaps;

    public String error;
}
