/*
 * Plain holder for start, end and type; with no annotations, Gson reads these keys by field name.
 */
package com.telrolin.rest.model.schedule;

public class TimeOffConflicts {
    public String start_at;
    public String end_at;
    public String type;
}
