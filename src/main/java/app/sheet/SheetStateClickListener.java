/*
 * A ViewFilter that moves a bottom sheet to the fixed state given at construction.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.filter.ViewFilter;

public final class SheetStateClickListener implements ViewFilter
{
    public final BottomSheetBehavior sheet;
    public final int state;

    public SheetStateClickListener(final BottomSheetBehavior sheet, final int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final boolean matches(final View view)
    {
        // Sets the sheet state as a side effect on every call and reports every view as matching.
        sheet.setState(state);
        return true;
    }
}
