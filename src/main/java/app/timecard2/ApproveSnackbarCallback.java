/*
 * Runs after the approval message is dismissed. It ends the fragment's progress display, then
 * moves the pager to the next card when the host is a TimecardActivity, or goes back when the host
 * is a TimecardActivityBase.
 */
package app.timecard2;

import app.schedule.TimecardActivityBase;
import app.timecard.handlers.TimecardActivity;
import com.google.android.material.snackbar.Snackbar;

public final class ApproveSnackbarCallback extends Snackbar.Callback {
    public final ApproveCallback callback;

    public ApproveSnackbarCallback(ApproveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        callback.fragment.updateProgress(100, true);

        // TimecardActivity is tested first, so a host that matches both types takes the pager
        // path.
        if (callback.fragment.getActivity() instanceof TimecardActivity) {
            callback.fragment.navigator.goNext();
        } else if (callback.fragment.getActivity() instanceof TimecardActivityBase) {
            callback.fragment.getActivity().onBackPressed();
        }
    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
    }
}
