package app.timecard.model;

import com.telrolin.rest.model.timecard.OSSTimecard;

/**
 * One row of a timecard list: a timecard, or (isTimecard false) a date header.
 */
public class TimecardEntry {

    public boolean isTimecard;
    public OSSTimecard timecard;
    public String dateHeader;
}
