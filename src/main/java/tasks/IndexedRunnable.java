package tasks;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.shift.ShiftDetailEmployerActivity_;

/**
 * A snackbar message of the manager's shift screen, posted to the main thread (step 6): the
 * screen's inherited showSnackbar with the given layout and message.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final String message;
    public final CoordinatorLayout layout;
    public final int index;

    public IndexedRunnable(Object target, String message, CoordinatorLayout layout, int index) {
        this.target = target;
        this.message = message;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void run() {
        ShiftDetailEmployerActivity_.invokeSuperShowSnackbarMessage(layout, (ShiftDetailEmployerActivity_) target, message);
    }
}
