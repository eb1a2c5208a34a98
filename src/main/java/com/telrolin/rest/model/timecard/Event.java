/*
 * Represents one clocked timecard event, such as start, work, a paid or unpaid break, or end, with
 * its time, location, flags, source and bio data. colorForEventType maps an event type to a pair
 * of colours for display. compareTo orders events by event_time, so a list of events can be sorted
 * chronologically.
 */
package com.telrolin.rest.model.timecard;

import util.DateUtils2;

import android.graphics.Color;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Event implements Serializable, Comparable {
   public static final String EVENT_TYPE_START = "start";
   public static final String EVENT_TYPE_WORK = "work";
   public static final String EVENT_TYPE_PAID_BREAK = "paid_break";
   public static final String EVENT_TYPE_UNPAID_BREAK = "unpaid_break";
   public static final String EVENT_TYPE_END = "end";

   /**
    * The match ignores case, so WORK and work pick the same pair. Start and work share one pair,
    * both break types share another, and end shares its pair with any unknown type. eventType must
    * not be null, because the first test calls a method on it.
    */
   public static EventColor colorForEventType(String eventType) {
       if (eventType.equalsIgnoreCase(EVENT_TYPE_START)) {
           return new EventColor(Color.parseColor("#6bd09d"), Color.parseColor("#00bbc3"));
       } else if (eventType.equalsIgnoreCase(EVENT_TYPE_WORK)) {
           return new EventColor(Color.parseColor("#6bd09d"), Color.parseColor("#00bbc3"));
       } else if (eventType.equalsIgnoreCase(EVENT_TYPE_PAID_BREAK)) {
           return new EventColor(Color.parseColor("#f4a652"), Color.parseColor("#f4a652"));
       } else if (eventType.equalsIgnoreCase(EVENT_TYPE_UNPAID_BREAK)) {
           return new EventColor(Color.parseColor("#f4a652"), Color.parseColor("#f4a652"));
       } else if (eventType.equalsIgnoreCase(EVENT_TYPE_END)) {
           return new EventColor(Color.parseColor("#4b4e53"), Color.parseColor("#4b4e53"));
       } else {
           return new EventColor(Color.parseColor("#4b4e53"), Color.parseColor("#4b4e53"));
       }
   }

    /**
     * Holds two packed ARGB ints as returned by Color.parseColor.
     */
    public static class EventColor {
        public int startColor;
        public int endColor;

        public EventColor(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }

    }

    @SerializedName("id")
    public String id;
    @SerializedName("event_type")
    public String event_type;
    @SerializedName("event_time")
    public String event_time;
    @SerializedName("lng")
    public Double lng;
    @SerializedName("lat")
    public Double lat;
    @SerializedName("flags")
    public String[] flags;
    @SerializedName("source")
    public String source;
    @SerializedName("bio_value")
    public String bio_value;
    @SerializedName("bio_type")
    public String bio_type;

    @Override
    public int compareTo(Object o) {
        // With event times of 09:00 and 12:30 on the same day, the 09:00 event sorts first. Both
        // strings must parse with the pattern yyyy-MM-dd HH:mm:ss, and any argument that is not an
        // Event fails the cast.
        Event c = (Event) o;
        return DateUtils2.parseDate(this.event_time, "yyyy-MM-dd HH:mm:ss").compareTo(DateUtils2.parseDate(c.event_time, "yyyy-MM-dd HH:mm:ss"));
        //ascending order
    }
}
