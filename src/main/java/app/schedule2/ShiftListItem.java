package app.schedule2;

import com.telrolin.rest.model.OSSShift;

/**
 * One row of the schedule list: a shift, a month header, or the opportunities banner at the end.
 */
public final class ShiftListItem {
    public OSSShift shift;
    public String header;
    public boolean isShift;
    public boolean isOpportunity;
}
