/*
 * Orders timecard schedules by name ignoring case; a null name on either side throws
 * NullPointerException.
 */
package app.schedule;

import com.telrolin.rest.model.timecard.Timecard;

import java.util.Comparator;

public final class TimecardNameComparator implements Comparator<Timecard.Schedule> {
    @Override
    public int compare(Timecard.Schedule a, Timecard.Schedule b) {
        return a.name.compareToIgnoreCase(b.name);
    }
}
