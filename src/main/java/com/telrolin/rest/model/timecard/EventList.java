/*
 * Wraps a list of timecard events read from timecard_events, plus paging meta mapped by field
 * name.
 */
package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.MetaData;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EventList implements Serializable {

    @SerializedName("timecard_events")
    public List<Event> timecard_events;

    public MetaData meta;
}
