/*
 * Holds a layout, an activity and a message so that, when run, it calls
 * CreateTimeOffActivity_.showErrorSnackbarOnSuper and the inherited error snackbar is shown
 * instead of the override that queued this runnable.
 */
package com.telrolin.timeoff.activity.worker;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorRunnable
    implements Runnable 
{
    private final CreateTimeOffActivity_ activity;
    private final CoordinatorLayout layout;
    private final String message;

    public CoordinatorRunnable(CoordinatorLayout layout, CreateTimeOffActivity_ activity, String message) {
        super();
        this.activity = activity;
        this.layout = layout;
        this.message = message;
    }
    
    @Override
    public final void run() {
        // Goes through the static helper because only code inside the activity class can reach the
        // superclass body with super.
        CreateTimeOffActivity_.showErrorSnackbarOnSuper(layout, activity, message);
    }
}
