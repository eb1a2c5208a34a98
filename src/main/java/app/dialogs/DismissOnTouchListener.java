/*
 * Closes the given dialog on the first touch event the view gets; returning false leaves the event
 * unconsumed for the view's own handling.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

public final class DismissOnTouchListener implements View.OnTouchListener {
    public final Dialog dialog;

    public DismissOnTouchListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
        return false;
    }
}
