package com.telrolin.rest.model.timecard;

import java.io.Serializable;
import java.util.ArrayList;

import v4.JsonName;

public class TimecardsApproveList implements Serializable {

    /**
     * The Java name is timecardIds but the JSON key is timecards. Each entry carries only an id.
     */
    @JsonName("timecards")
    public ArrayList<TimecardId> timecardIds;
}
