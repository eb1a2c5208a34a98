/*
 * Holds timecard summary counts and a total of minutes; all are primitive ints, so missing keys
 * read as 0 rather than null.
 */
package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TimecardTotals implements Serializable {

    @SerializedName("total_mins")
    public int total_mins;

    @SerializedName("timecards_count")
    public int timecards_count;

    @SerializedName("warning_count")
    public int warning_count;

    @SerializedName("unauthorised_count")
    public int unauthorised_count;

    @SerializedName("flagged_count")
    public int flagged_count;

}
