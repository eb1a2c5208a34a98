/*
 * Holds a bottom sheet behavior for use as a ViewCallbacks listener and adds nothing beyond
 * storing that reference.
 */
package app.sheet;

import callbacks.ViewCallbacks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCallbackAdapter implements ViewCallbacks.Listener
{
    public final BottomSheetBehavior sheet;

    public SheetCallbackAdapter(final BottomSheetBehavior sheet) {
        this.sheet = sheet;
    }
}
