package com.telrolin.rest.model.timecard;

import v4.JsonName;

public class OSSSegmentList {

    /**
     * The Java field ossSegments binds to the JSON key segments.
     */
    @JsonName("segments")
    public OSSSegment[] ossSegments;
}
