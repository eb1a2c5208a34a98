package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import v4.JsonName;

/**
 * All counts are primitive ints, so unset values read as 0, the same as a real zero.
 */
public class TimecardTotals implements Serializable {

    @JsonName("total_mins")
    public int total_mins;

    @JsonName("timecards_count")
    public int timecards_count;

    @JsonName("warning_count")
    public int warning_count;

    @JsonName("unauthorised_count")
    public int unauthorised_count;

    @JsonName("flagged_count")
    public int flagged_count;

}
