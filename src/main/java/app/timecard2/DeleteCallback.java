/*
 * Handles the result of the delete request that TimecardFragment.deleteTimecard starts, and ends
 * progress on both outcomes. Success shows a translated message with a DeleteSnackbarCallback,
 * which leaves the card once the message is dismissed. Failure shows the translated error message.
 */
package app.timecard2;

import network.ApiCallback;
import com.telrolin.rest.ApiError;
import com.telrolin.manager.LocaleManager;

import retrofit2.Response;

public final class DeleteCallback extends ApiCallback<Void> {
    public final TimecardFragment fragment;

    public DeleteCallback(TimecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Response<Void> response) {
        TimecardFragment f = this.fragment;
        f.updateProgress(100, true);
        // Progress has already ended, so DeleteSnackbarCallback only has to navigate.
        f.showErrorWithCallback(
                f.coordinatorLayout,
                LocaleManager.translate("TA.Card.Delete.Success"),
                new DeleteSnackbarCallback(this)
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
