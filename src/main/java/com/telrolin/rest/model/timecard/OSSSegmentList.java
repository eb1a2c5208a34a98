/*
 * Holds the segments array, read from the segments key into ossSegments.
 */
package com.telrolin.rest.model.timecard;

import com.google.gson.annotations.SerializedName;

public class OSSSegmentList {

    @SerializedName("segments")
    public OSSSegment[] ossSegments;
}
