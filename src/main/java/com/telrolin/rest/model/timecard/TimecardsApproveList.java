/*
 * Lists TimecardId objects under the timecards key, so each id is sent as its own object.
 */
package com.telrolin.rest.model.timecard;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TimecardsApproveList implements Serializable {

    @SerializedName("timecards")
    public ArrayList<TimecardId> timecardIds;
}
