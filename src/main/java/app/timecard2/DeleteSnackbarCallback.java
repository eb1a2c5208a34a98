/*
 * After the delete message is dismissed, moves the pager to the next card inside a
 * TimecardActivity. Inside a TimecardActivityBase it sets RESULT_OK and goes back, so the
 * launching screen receives that result.
 */
package app.timecard2;

import app.schedule.TimecardActivityBase;
import app.timecard.handlers.TimecardActivity;
import com.google.android.material.snackbar.Snackbar;

public final class DeleteSnackbarCallback extends Snackbar.Callback {
    public final DeleteCallback callback;

    public DeleteSnackbarCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        if (callback.fragment.getActivity() instanceof TimecardActivity) {
            callback.fragment.navigator.goNext();
        } else if (callback.fragment.getActivity() instanceof TimecardActivityBase) {
            // The result is set before onBackPressed so it is already in place when back
            // navigation starts.
            callback.fragment.getActivity().setResult(android.app.Activity.RESULT_OK);
            callback.fragment.getActivity().onBackPressed();
        }
    }

    @Override
    public void onShown(Snackbar transientBottomBar) {
    }
}
