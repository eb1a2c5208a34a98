/*
 * Receives the reply to an approve-all request sent by TimecardApprovalsFragment.approveAll. On
 * success it ends the progress bar, shows a success snackbar whose dismissal
 * ApproveAllSnackbarCallback handles, and reloads the first page and the totals. A 400 reply with
 * the new-or-updated-timecards message resends the same body with confirm set to true, and any
 * other failure shows the translated server message.
 */
package app.timecard2;

import com.google.gson.JsonObject;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.error.OSSApproveAllError;

import java.io.IOException;

import network.ApiCallback;
import retrofit2.Response;

public final class ApproveAllCallback extends ApiCallback<Void> {
    public final TimecardApprovalsFragment fragment;
    /**
     * The request body; it is the same object the fragment sent, and the retry below changes it in
     * place.
     */
    public final JsonObject params;

    public ApproveAllCallback(TimecardApprovalsFragment timecardApprovalsFragment, JsonObject jsonPayload) {
        this.fragment = timecardApprovalsFragment;
        this.params = jsonPayload;
    }

    @Override
    public void onFailure(ApiError apiError) {
        JsonObject jsonPayload = this.params;
        TimecardApprovalsFragment timecardApprovalsFragment = this.fragment;
        timecardApprovalsFragment.updateProgress(100, true);
        if (apiError.response.code() == 400 && apiError.getMessage().equals("errors.new_or_updated_timecards_detected")) {
            try {
                // Adding confirm to the shared body means the resend, and the new
                // ApproveAllCallback that approveAll creates for it, both carry confirm set to
                // true.
                jsonPayload.addProperty("confirm", true);
                timecardApprovalsFragment.approveAll(jsonPayload);
                // The parsed error is kept on the fragment so that the snackbar shown when the
                // resend succeeds can report the pending count.
                timecardApprovalsFragment.approveAllError = apiError.parseErrorBody(OSSApproveAllError.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            timecardApprovalsFragment.showError(timecardApprovalsFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
        }
    }

    @Override
    public void onSuccess(Response<Void> response) {
        TimecardApprovalsFragment timecardApprovalsFragment = this.fragment;
        timecardApprovalsFragment.updateProgress(100, true);
        timecardApprovalsFragment.showErrorWithCallback(timecardApprovalsFragment.coordinatorLayout, LocaleManager.translate("TA.Approvals.ApproveAll.Success"), new ApproveAllSnackbarCallback(this));
        timecardApprovalsFragment.loadTimecards(null);
        timecardApprovalsFragment.loadTimecardCount();
    }
}
