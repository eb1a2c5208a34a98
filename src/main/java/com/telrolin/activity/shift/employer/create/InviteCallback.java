/*
 * Handles the createShift response from sendShiftAction. Errors re-enable the find-replacement
 * button and go to handleError with the payload, so a compliance breach can be confirmed and
 * resent. Success with 200 or 204 sets RESULT_OK and shows a "sent" snackbar, whose dismissal
 * leaves the screen through InviteSnackbarCallback.
 */
package com.telrolin.activity.shift.employer.create;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShiftActionInteraction;

import java.util.List;

import retrofit2.Response;

import network.ApiCallback;

public final class InviteCallback extends ApiCallback<Void> {

    public final AssignWorkerBaseActivity activity;
    public final OSSShiftActionInteraction interaction;

    public InviteCallback(AssignWorkerBaseActivity aActivity, OSSShiftActionInteraction aPayload) {
        activity = aActivity;
        interaction = aPayload;
    }

    @Override
    public void onError(ApiError error) {
        // Re-enabled so the user can send the action again after a failure.
        activity.findReplacementButton.setEnabled(true);
        activity.updateState(100, true);
        activity.handleError(error, interaction);
    }

    @Override
    public void onSuccess(Response<Void> response) {
        activity.updateState(100, true);
        if(response.code() == 200 || response.code() == 204) {
            activity.setResult(Activity.RESULT_OK);
            // When some confirmation is false and any DialogFragment is attached, it returns
            // without the snackbar, so onBackPressed is not triggered under that dialog. RESULT_OK
            // is still set.
            if(activity.confirmations.containsValue(false)){
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if ((fragment instanceof DialogFragment)) {
                            return;
                        }
                    }
                }
            }
            activity.showSnackbarAction(
                    activity.rootLayout,
                    LocaleManager.translate("M.ShiftInvite.Sent.Msg"),
                    new InviteSnackbarCallback(this)
            );
        }
    }

}
