/*
 * Mutable holder for a shift swap with a note, an accepted flag and a sort order starting at 0.
 */
package app.ui.applicants;

import com.telrolin.rest.model.OSSShiftSwap;

public final class ShiftSwapEntry {
    public OSSShiftSwap shiftSwap;
    public String note;
    public int sortOrder;
    public boolean accepted;
    public ShiftSwapEntry() {
        sortOrder = 0;
    }
}
