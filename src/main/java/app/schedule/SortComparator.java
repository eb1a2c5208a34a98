/*
 * Compares two element types, chosen by mode. Mode 0 compares OSSSkillSetItem display names
 * ignoring case. Every other mode compares ScheduleFilter labels with case-sensitive ordering.
 */
package app.schedule;

import app.shift.ScheduleFilter;

import com.telrolin.rest.model.OSSSkillSetItem;

import java.util.Comparator;

public final class SortComparator implements Comparator<Object> {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object x, Object y) {
        // Elements must match the type the mode expects, or the cast throws ClassCastException.
        switch (mode) {
            default:
                return ((ScheduleFilter) x).label.compareTo(((ScheduleFilter) y).label);
            case 0:
                return (((OSSSkillSetItem) x).getDisplayName().compareToIgnoreCase(((OSSSkillSetItem) y).getDisplayName()));
        }
    }
}
