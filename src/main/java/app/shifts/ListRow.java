/*
 * One list row: a shift when isShiftRow is set, otherwise a header with a title and count.
 */
package app.shifts;

import com.telrolin.rest.model.OSSShift;

public final class ListRow {
    public OSSShift shift;
    public String title;
    public boolean isShiftRow;
    public int count = 0;
}
