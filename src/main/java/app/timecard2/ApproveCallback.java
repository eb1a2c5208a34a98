/*
 * Handles the result of the approval request that TimecardFragment.approveTimecards starts. On
 * success it shows a translated success message and hands an ApproveSnackbarCallback to it, so the
 * progress display ends and navigation happens when the message is dismissed. On failure it ends
 * progress at once and shows the translated error message.
 */
package app.timecard2;

import network.ApiCallback;
import com.telrolin.rest.ApiError;
import com.telrolin.manager.LocaleManager;

import retrofit2.Response;

public final class ApproveCallback extends ApiCallback<Void> {
    public final TimecardFragment fragment;

    public ApproveCallback(TimecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response<Void> response) {
        TimecardFragment f = this.fragment;
        // Progress is not ended here on success; ApproveSnackbarCallback does that once the
        // message is dismissed.
        f.showErrorWithCallback(
                f.coordinatorLayout,
                LocaleManager.translate("TA.Card.Approve.Success"),
                new ApproveSnackbarCallback(this)
        );
    }

    @Override
    public void onFailure(ApiError error) {
        TimecardFragment f = this.fragment;
        f.updateProgress(100, true);
        f.showError(f.coordinatorLayout,
                LocaleManager.translate(error.getMessage()));
    }
}
