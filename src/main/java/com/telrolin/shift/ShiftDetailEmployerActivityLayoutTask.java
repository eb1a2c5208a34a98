/*
 * Runnable that carries a layout, an activity and a text, and when run passes them to the
 * activity's static bridge, which calls the superclass showSuccessSnackbar.
 */
package com.telrolin.shift;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ShiftDetailEmployerActivityLayoutTask implements Runnable {
    public final ShiftDetailEmployerActivity_ activity;
    public final CoordinatorLayout layout;
    public final String text;

    public ShiftDetailEmployerActivityLayoutTask(CoordinatorLayout coordinatorLayout, ShiftDetailEmployerActivity_ activity, String str) {
        this.activity = activity;
        this.layout = coordinatorLayout;
        this.text = str;
    }

    @Override
    public final void run() {
        // Goes through the bridge, because calling showSuccessSnackbar on the activity would reach
        // its override, which posts a new task of this kind again.
        ShiftDetailEmployerActivity_.invokeSuperShowSnackbarAction(this.layout, this.activity, this.text);
    }
}
