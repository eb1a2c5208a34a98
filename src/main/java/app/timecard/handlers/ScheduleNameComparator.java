/*
 * Orders Timecard.Schedule objects by name, ignoring case. Elements of any other type throw
 * ClassCastException, and a null name on either side throws NullPointerException.
 */
package app.timecard.handlers;

import com.telrolin.rest.model.timecard.Timecard;

import java.util.Comparator;

public final class ScheduleNameComparator implements Comparator
{

    @Override
    public final int compare(Object o1, Object o2)
    {
        Timecard.Schedule s1 = (Timecard.Schedule) o1;
        Timecard.Schedule s2 = (Timecard.Schedule) o2;

        return s1.name.compareToIgnoreCase(s2.name);
    }
}
