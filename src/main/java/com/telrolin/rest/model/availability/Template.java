package com.telrolin.rest.model.availability;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.annotations.SerializedName;

public class Template implements Serializable, Comparable {

    @SerializedName("day_of_week")
    public int day_of_week;

    @SerializedName("start_at")
    public String start_at;

    @SerializedName("end_at")
    public String end_at;

    @Override
    public final int hashCode() {
        int result = day_of_week;
        result = 31 * result + (start_at != null ? start_at.hashCode() : 0);
        result = 31 * result + (end_at != null ? end_at.hashCode() : 0);
        return result;
    }

    /**
     * Equal only when day_of_week and both time strings match exactly, so "9:00" and "09:00"
     * differ.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Template)) return false;
        final Template that = (Template) obj;
        return that.day_of_week == this.day_of_week &&
                that.start_at.equals(this.start_at) &&
                that.end_at.equals(this.end_at);
    }

    /**
     * Orders by start time alone and ignores the day and end time: "08:30" sorts before "10:00".
     * A template with an empty start_at sorts after one with a start time. An unparsable time
     * counts as equal. Passing something that is not a Template throws ClassCastException.
     */
    @Override
    public final int compareTo(final Object obj) {
        final Template that = (Template) obj;
        int result = 0;
        try {
            if (this.start_at.isEmpty() || that.start_at.isEmpty()) {
                result = this.start_at.isEmpty() ? (that.start_at.isEmpty() ? 0 : 1) : -1;
            } else {
                result = new SimpleDateFormat("HH:mm").parse(this.start_at).compareTo(new SimpleDateFormat("HH:mm").parse(that.start_at));
            }
        } catch (ParseException e) {
        }
        return result;
    }
}
