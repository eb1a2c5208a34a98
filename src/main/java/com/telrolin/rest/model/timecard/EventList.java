package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.MetaData;

import java.io.Serializable;
import java.util.List;

import v4.JsonName;

public class EventList implements Serializable {

    @JsonName("timecard_events")
    public List<Event> timecard_events;

    public MetaData meta;
}
