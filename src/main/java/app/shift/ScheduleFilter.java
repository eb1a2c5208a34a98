package app.shift;

import com.telrolin.rest.model.OSSSkillSetItem;

import java.io.Serializable;

/**
 * One row of the schedule filter list: a section header, a position (skill set), a section or an
 * off-site location. The type's ordinal is the row's view type in SkillListAdapter.
 */
public class ScheduleFilter implements Serializable {

    public enum FilterType { HEADER, POSITION, SECTION, OFFSITE_LOCATION }

    public int id;
    public FilterType type;
    public OSSSkillSetItem skillSetItem;
    public String label;

    public ScheduleFilter() {
    }

    public ScheduleFilter(int id, FilterType type, String label) {
        this.id = id;
        this.type = type;
        this.label = label;
    }
}
