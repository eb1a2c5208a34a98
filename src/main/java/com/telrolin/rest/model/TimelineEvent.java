package com.telrolin.rest.model;

public class TimelineEvent {

    // Type of the timeline event.
    public String event;

    // Duration of the event.
    public int duration;


}
